/*
 * Page listener for the gallery pager: it logs an analytics event each time a page is selected and
 * ignores the scroll callbacks.
 */
package com.pelverix.android.ui.sharemoments;

import android.support.v4.view.ViewPager;

import com.pelverix.android.analytics.Analytics;

final class ShareMomentsPageListener implements ViewPager.OnPageChangeListener {
	
	final ShareMomentsDialog dialog;
	
	ShareMomentsPageListener(final ShareMomentsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            
    }
            
    /**
     * The event carries no page index, so it only counts selections.
     */
    @Override
    public void onPageSelected(int position) {
    	//Send analytics data
    	Analytics.logEvent("NPA_SHARE_MOMENTS_USER_SWIPED");
    }
            
    @Override
    public void onPageScrollStateChanged(int state) {
           
    }
}
