/*
 * Button handler for the no-network dialog; closing the loading dialog also disconnects from the
 * tournament service.
 */
package com.pelverix.android.ui.tournaments;

import android.view.View;

final class RetryClickListener implements View.OnClickListener
{
	final TournamentLoadingDialog dialog;
	
	RetryClickListener(TournamentLoadingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.closeDialog();
	}
}
