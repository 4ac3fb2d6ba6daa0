/*
 * Shows a list of UserPeriod entries in a RecyclerView, one row per entry. Each row has the
 * evaluated person's image and name and a status label whose text and colour come from the entry's
 * state. Every row is inflated from item_search_period and uses the one click listener given to
 * the constructor. The bound UserPeriod is stored as the row view's tag so that listener can find
 * the tapped entry. setData swaps the whole list and redraws all rows.
 */
package com.valtevel.brasarex.ui.profile.evaluations.search_period;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.UserPeriod;
import app.util.ImageLoader;
import com.valtevel.brasarex.utils.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import obfuscation.strings.runtime.StringDecoder;

import java.util.ArrayList;

public class SearchPeriodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    private Context context;
    private ArrayList<UserPeriod> periods;
    private final View.OnClickListener clickListener;

    public SearchPeriodAdapter(Context context, ArrayList<UserPeriod> periods, View.OnClickListener clickListener)
    {
        this.context = context;
        // The caller's list is stored as it is. Later changes the caller makes to it show only
        // after a notify call.
        this.periods = periods;
        this.clickListener = clickListener;
    }


    @Override
    public int getItemCount()
    {
        // An empty list gives no rows, and a null list throws here.
        return periods.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        UserPeriod item = periods.get(position);
        // This cast holds because onCreateViewHolder only ever creates ItemHolder.
        ItemHolder itemH = (ItemHolder)holder;

        // The shared click listener receives this row view and can read the tag to find the entry
        // it shows.
        itemH.setTag(item);
        itemH.evaluator.setText(item.getEvaluatedName());
        // SRC_ATOP keeps the icon's shape and alpha but paints it in black30.
        itemH.next.setColorFilter(context.getResources().getColor(R.color.black30), PorterDuff.Mode.SRC_ATOP);


        // Note that context is already dereferenced on the line above, so this check does not
        // guard the earlier calls.
        if(context != null)
            ImageLoader.with(context.getApplicationContext()).load(item.getEvaluatedImage()).into(itemH.imageUser);

        // States 0 to 9 each set a label and a colour. States 3 and 7 share my_evaluations_1, 4
        // and 9 share green, and 5 and 8 share red. Any other value leaves the status view as it
        // was.
        switch (item.getState())
        {
            case 0:
                itemH.status.setText(StringUtils.resolve(StringDecoder.decode(1526463905187558398L)));
                itemH.status.setTextColor(context.getResources().getColor(R.color.blue));
                break;
            case 1:
                itemH.status.setText(StringUtils.resolve(StringDecoder.decode(1526463870827820030L)));
                itemH.status.setTextColor(context.getResources().getColor(R.color.turquoise));
                break;
            case 2:
                itemH.status.setText(StringUtils.resolve(StringDecoder.decode(1526463797813375998L)));
                itemH.status.setTextColor(context.getResources().getColor(R.color.orange));
                break;
            case 3:
                itemH.status.setText(StringUtils.resolve(StringDecoder.decode(1526463716208997374L)));
                itemH.status.setTextColor(context.getResources().getColor(R.color.my_evaluations_1));
                break;
            case 4:
                itemH.status.setText(StringUtils.resolve(StringDecoder.decode(1526463634604618750L)));
                itemH.status.setTextColor(context.getResources().getColor(R.color.green));
                break;
            case 5:
                itemH.status.setText(StringUtils.resolve(StringDecoder.decode(1526463595949913086L)));
                itemH.status.setTextColor(context.getResources().getColor(R.color.red));
                break;
            case 6:
                itemH.status.setText(StringUtils.resolve(StringDecoder.decode(1526463553000240126L)));
                itemH.status.setTextColor(context.getResources().getColor(R.color.pink));
                break;
            case 7:
                itemH.status.setText(StringUtils.resolve(StringDecoder.decode(1526463522935469054L)));
                itemH.status.setTextColor(context.getResources().getColor(R.color.my_evaluations_1));
                break;


            case 8:
                itemH.status.setText(StringUtils.resolve(StringDecoder.decode(1526463458510959614L)));
                itemH.status.setTextColor(context.getResources().getColor(R.color.red));
                break;
            case 9:
                itemH.status.setText(StringUtils.resolve(StringDecoder.decode(1526463368316646398L)));
                itemH.status.setTextColor(context.getResources().getColor(R.color.green));
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_period, parent, false);
            // The listener is set once per created view rather than per bind, because every row
            // shares it.
            v.setOnClickListener(clickListener);
            return new ItemHolder(v);
    }

    public void setData(ArrayList<UserPeriod> periods){
        this.periods = periods;
        // This redraws every row, not only the rows that changed.
        notifyDataSetChanged();
    }


    public static class ButtonsHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.container)
        FrameLayout container;

        protected ButtonsHolder() {
            super(null);
        }
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image_user)
        CircleImageView imageUser;
        @BindView(R.id.evaluator)
        TextView evaluator;
        @BindView(R.id.status)
        TextView status;
        @BindView(R.id.next)
        ImageView next;

        /**
         * The row view is kept so setTag can reach it after construction.
         */
        private final View view;

        public ItemHolder(View itemView) {
            super(itemView);
            view = itemView;
            // Fills the @BindView fields from the row. They stay null until this runs.
            ButterKnife.bind(this, view);
        }

        public void setTag(Object object) {
            view.setTag(object);
        }
    }


}
