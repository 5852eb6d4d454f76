package net.ixberex.justin_beiber_wallpaper;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

// Spaces the tiles by the given dp: half of it on every side of each tile.
public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpacing;

    public SpacingItemDecoration(Context context, float dp)
    {
        halfSpacing = Math.round(dp * context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
