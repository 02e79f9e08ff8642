package com.lornetia.innovat.gmuralwebmaestro.Utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pide la siguiente pagina (loadMoreItems) cuando el ultimo renglon de la lista queda visible, a
 * menos que ya se este cargando o se haya llegado a la ultima pagina.
 */
public abstract class PaginationScrollListener extends RecyclerView.OnScrollListener {

    private LinearLayoutManager layoutManager;

    public PaginationScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int intVisibles = layoutManager.getChildCount();
        int intTotal = layoutManager.getItemCount();
        int intPrimeroVisible = layoutManager.findFirstVisibleItemPosition();

        // Checking these first keeps the repeated scroll callbacks from asking for the next page
        // again, as long as isLoading reports true while a page is in flight.
        if (!isLoading() && !isLastPage()) {
            // This fires once the last item is on screen. With 20 items, the first visible at 12
            // and 8 on screen, 12 + 8 >= 20 loads more. A negative first position, meaning nothing
            // is laid out, never loads.
            if (intPrimeroVisible >= 0 && intPrimeroVisible + intVisibles >= intTotal) {
                loadMoreItems();
            }
        }
    }

    protected abstract void loadMoreItems();

    public abstract int getTotalPageCount();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();
}
