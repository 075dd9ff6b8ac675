// Stand-in for the app-store billing service, which is not rebuilt: it holds the SKUs that the
// store reads, and every purchase answers unpaid. Only a test's own call (setPaidForTest) makes
// one answer paid.
package com.dongfeng.util;

import java.util.HashSet;

public class IAPManager
{
	/** Characters 1 to 4 (character 0 is free), rocket packs of 5, 15 and 50, level skips of 3, 8 and all. */
	public static final String[] SKU_CHR = { "character0", "character1", "character2", "character3", "character4" };
	public static final String[] SKU_BOOST = { "boost5", "boost15", "boost50" };
	public static final String[] SKU_SKIP = { "skip3", "skip8", "skipall" };
	public static final String SKU_ALL = "item_all";

	/** Told the store's answers, on the caller's thread. */
	public interface Listener
	{
		void onBillingSetupFinished(boolean available);

		void onPurchaseFinished(String sku, boolean paid);
	}

	private static final HashSet<String> paidForTest = new HashSet<String>();

	private final Listener listener;

	/** Connects to the store, which answers that it is there; what an earlier test set paid is not. */
	public IAPManager(Listener listener)
	{
		paidForTest.clear();
		this.listener = listener;
		listener.onBillingSetupFinished(true);
	}

	/** For tests only: purchases of sku answer paid from now on. */
	public static void setPaidForTest(String sku)
	{
		paidForTest.add(sku);
	}

	public void onBuyCharacter(int index)
	{
		purchase(SKU_CHR[index]);
	}

	public void onBuyBoost(int index)
	{
		purchase(SKU_BOOST[index]);
	}

	public void onBuySkip(int index)
	{
		purchase(SKU_SKIP[index]);
	}

	public void onBuyAll()
	{
		purchase(SKU_ALL);
	}

	private void purchase(String sku)
	{
		listener.onPurchaseFinished(sku, paidForTest.contains(sku));
	}
}
