/*
 * Binds each CompanyArea in the list to an ItemGroupBinding row that shows its name, an icon
 * loaded from the area's url, and an availability drawable from DeviceInfo. Clicks are not handled
 * here. The row and its more button get the shared listeners, and each listener reads the tapped
 * area back from the view's tag. setItems replaces the whole list and redraws every row.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.dto.response.ResponseLogin;

import java.util.ArrayList;

import app.util.DeviceInfo;
import app.util.ImageLoader;
import databinding.ItemGroupBinding;

/**
 * The user's groups and conversations: each row by its icon and name (a one-to-one conversation
 * with the other member's availability); a row and its menu button carry their area as tag.
 */
public class GroupsAdapter extends RecyclerView.Adapter<GroupsAdapter.GroupHolder> {
    private final Context context;
    private ArrayList<CompanyArea> items;
    private final View.OnClickListener onItemClick;
    private final View.OnClickListener onMoreClick;

    public GroupsAdapter(Context context, ResponseLogin login, ArrayList<CompanyArea> items, boolean selectable,
                         View.OnClickListener onItemClick, View.OnClickListener onMoreClick) {
        this.context = context;
        // The list is kept by reference. Changes the caller makes to it show on screen only after
        // setItems or another notify call.
        this.items = items;
        this.onItemClick = onItemClick;
        this.onMoreClick = onMoreClick;
    }

    public void setItems(ArrayList<CompanyArea> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public GroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupHolder(ItemGroupBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GroupHolder holder, int position) {
        CompanyArea area = items.get(position);
        holder.binding.name.setText(area.getName());
        new ImageLoader(context).target(holder.binding.icon).loadUrl(area.getIcon());
        holder.binding.availability.setImageDrawable(DeviceInfo.getStatusDrawable(context, area.getUserAvailability()));
        // Tags are set again on every bind because holders are recycled; a stale tag would hand
        // the listener the area of an earlier row.
        holder.binding.getRoot().setTag(area);
        holder.binding.getRoot().setOnClickListener(onItemClick);
        holder.binding.moreButton.setTag(area);
        holder.binding.moreButton.setOnClickListener(onMoreClick);
    }

    @Override
    public int getItemCount() {
        // A null list throws here, so the constructor and setItems must always receive a list.
        return items.size();
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        final ItemGroupBinding binding;

        GroupHolder(ItemGroupBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
