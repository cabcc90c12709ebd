package com.paytm.goldengate.onBoardMerchant.interfaces;

/**
 * Row callbacks of the selection lists (addresses, bank accounts, merchant ids).
 */
public interface RecyclerViewClickListener {
    /**
     * Receives the position of the row that was selected.
     */
    void recyclerViewListClicked(int position);

    /**
     * Receives the position of the row whose edit link was tapped.
     */
    void onEditMerchantAddress(int position);
}
