/*
 * Loads one category's wiki index over HTTP and lists record titles, reloading on pull-to-refresh.
 * A tap starts the record detail screen with the record's id, its title and the client id. The
 * category and client id travel in the arguments and are read back in onCreateView. The binding is
 * dropped on destroy, and the request callbacks check it before touching views.
 */
package wikicontent;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.Category;
import com.valtevel.brasarex.beans.Record;
import com.valtevel.brasarex.dto.response.ResponseIndexWiki;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.wall.wiki.record.RecordDetailActivity;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

import app.ui.base.BaseFragment;
import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;
import databinding.WikiContentBinding;
import network.HttpTransport;
import wall.area.AreaWallFragment;

/**
 * The records of one wiki group ("category"); a tap opens the record. It shows in its own screen
 * (WikiActivity) or as a category of an area, inside the area's wall.
 */
public class WikiFragment extends BaseFragment {
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private WikiContentBinding binding;
    private Category category;
    /**
     * -1 when the argument is missing; forwarded unchanged to the record screen.
     */
    private int clientId;

    /** host: the area wall it shows in, none in its own screen. */
    public static WikiFragment newInstance(Category category, AreaWallFragment host, int clientId) {
        // Values go through the argument bundle, so they survive fragment recreation.
        WikiFragment fragment = new WikiFragment();
        Bundle args = new Bundle();
        args.putSerializable("category", category);
        args.putInt("client_id", clientId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = WikiContentBinding.inflate(inflater, container, false);
        category = (Category) requireArguments().getSerializable("category");
        clientId = requireArguments().getInt("client_id", -1);
        // Pull-to-refresh reruns load, which replaces the adapter with a fresh one.
        binding.swipeRefresh.setOnRefreshListener(this::load);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The first load starts while the view is being created, so the binding must already be
        // set.
        load();
        return binding.getRoot();
    }

    private void load() {
        ResponseLogin login = ResponseLogin.loadInstance(requireContext());
        // Without a stored login nothing is requested and the spinner never starts.
        if (login == null) {
            return;
        }
        // The spinner shows before the request, and both callbacks stop it.
        binding.swipeRefresh.setRefreshing(true);
        String url = ApiUrls.wikiIndex(login.getSessionId(), category.getId(), DeviceInfo.getAppVersion(requireContext()),
                DeviceInfo.getLanguage(requireContext()));
        HttpTransport.get(url, ResponseIndexWiki.class, new HttpTransport.Result<ResponseIndexWiki>() {
            @Override
            public void onSuccess(ResponseIndexWiki response, String body) {
                // The reply may arrive after the view is gone; the binding is null then and the
                // reply is dropped.
                if (binding == null) {
                    return;
                }
                binding.swipeRefresh.setRefreshing(false);
                ArrayList<Record> records = response.getRecords();
                // Content is reset on every reply; 0 records give a visible empty view over an
                // empty list, and any records hide it.
                binding.emptyView.setContent(LocalizedStrings.get("NO_RESULTS"), R.drawable.no_msgs_long);
                binding.emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
                // A new adapter per reply shows the latest record list in full.
                binding.recyclerView.setAdapter(new RecordAdapter(records));
            }

            @Override
            public void onError(HappyException error) {
                // Errors reach showError only while the view exists.
                if (binding != null) {
                    binding.swipeRefresh.setRefreshing(false);
                    showError(error);
                }
            }
        });
    }

    private void openRecord(Record record) {
        Intent intent = new Intent(getActivity(), RecordDetailActivity.class);
        intent.putExtra("identifier", record.getId());
        intent.putExtra("title", record.getTitle());
        // The client id the fragment was given, or -1.
        intent.putExtra("client_id", clientId);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        binding = null;
        super.onDestroyView();
    }

    /**
     * Binds record titles to plain padded TextViews and opens the tapped record through
     * openRecord.
     */
    private class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final ArrayList<Record> records;

        RecordAdapter(ArrayList<Record> records) {
            this.records = records;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView text = new TextView(parent.getContext());
            text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int padding = DeviceInfo.dpToPx(16);
            text.setPadding(padding, padding, padding, padding);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            text.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.text_primary));
            return new RecyclerView.ViewHolder(text) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Record record = records.get(position);
            ((TextView) holder.itemView).setText(record.getTitle());
            // The listener is set again on each bind with this position's record, so a recycled
            // row opens the right one.
            holder.itemView.setOnClickListener(v -> openRecord(record));
        }

        @Override
        public int getItemCount() {
            return records.size();
        }
    }
}
