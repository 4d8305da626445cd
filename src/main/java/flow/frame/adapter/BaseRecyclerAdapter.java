/*
 * Backs a RecyclerView with the adapter's own copy of a list. Subclasses create and fill the item
 * views, and the adapter keeps the items and reports each click by position.
 */
package flow.frame.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter: subclasses make and fill the item views, a click on an item goes to
 * onItemClickListener with its position.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.Holder> {

    public OnItemClickListener onItemClickListener;
    private final List<T> data = new ArrayList<>();

    /**
     * Copies the items into the adapter's own list, so later adds or removes on the caller's list
     * don't show here, and null just clears it. No change is notified here, so the view refreshes
     * only when a notify method is called.
     */
    public final void setData(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
    }

    public final T getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to size minus 1.
        return data.get(position);
    }

    @Override
    public final int getItemCount() {
        return data.size();
    }

    protected abstract View createView(ViewGroup parent);

    protected abstract void bindView(View view, T item);

    @Override
    public final Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Holder holder = new Holder(createView(parent));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured when the holder is made,
                // because a holder is reused for other items. NO_POSITION, returned when the
                // holder no longer maps to an item, is ignored.
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        return holder;
    }

    @Override
    public final void onBindViewHolder(Holder holder, int position) {
        bindView(holder.itemView, getItem(position));
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
