package com.pelverix.android.ui.elements;

/**
 * Removes the indicator view from the window, unless it was shown again. It is scheduled with a
 * delay by LoadingIndicator.scheduleRemoval.
 */
final class HideIndicatorTask implements Runnable
{	
	final LoadingIndicator owner;
	
	HideIndicatorTask(final LoadingIndicator indicator)
	{
		this.owner = indicator;
	}
	
    @Override
    public final void run() 
        {
            this.owner.indicatorView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // Not when shown again meanwhile, nor when an earlier removal took it.
                    if (!HideIndicatorTask.this.owner.visible && HideIndicatorTask.this.owner.indicatorView.getParent() != null) {
                        HideIndicatorTask.this.owner.windowManager.removeView(HideIndicatorTask.this.owner.indicatorView);
                    }
                }
            });
        }
}
