/*
 * Shows one tab of tickets in a RecyclerView and acts as the view for a ListTicketsPresenter built
 * from the fragment arguments. The presenter drives it through the TicketListView callbacks: it
 * sets up the list, hands over an adapter, switches between list and empty view, and shows or
 * hides the three floating buttons. The add, filter and detail screens are started through the
 * host activity, so their results arrive there. The QR scan is started for this fragment, and its
 * result comes back here and goes to the presenter. The color field tints the buttons and is
 * passed on to the add, filter and detail screens.
 */
package com.valtevel.brasarex.ui.reports.list_tickets.list;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtevel.brasarex.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hlab.fabrevealmenu.view.FABRevealMenu;
import app.ui.base.BaseActivity;
import app.ui.base.BaseFragment;
import com.valtevel.brasarex.beans.CalendarDay;
import com.valtevel.brasarex.beans.GenericFieldAnswer;
import com.valtevel.brasarex.beans.Ticket;
import com.valtevel.brasarex.beans.TypeTicket;
import com.valtevel.brasarex.ui.reports.add_ticket.AddTicketActivity;
import com.valtevel.brasarex.ui.reports.detail_ticket.DetailTicketActivity;
import com.valtevel.brasarex.ui.reports.list_tickets.TabsTicketsActivity;
import com.valtevel.brasarex.ui.reports.list_tickets.filter_tickets.FilterTicketsActivity;
import dialogs.DialogUtils;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.hlab.fabrevealmenu.enums.Direction;
import com.hlab.fabrevealmenu.listeners.OnFABMenuSelectedListener;
import com.hlab.fabrevealmenu.model.FABMenuItem;

import obfuscation.strings.runtime.StringDecoder;

import java.util.ArrayList;

public class ListTicketsFragment extends BaseFragment implements TicketListView {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.filter_button)
    FloatingActionButton filterButton;
    @BindView(R.id.qr_button)
    FloatingActionButton qrButton;
    @BindView(R.id.new_incidence)
    FloatingActionButton newIncidence;
    @BindView(R.id.fabMenu)
    FABRevealMenu fabMenu;
    @BindView(R.id.empty_view)
    LinearLayout emptyView;

    /**
     * Created only in onCreateView, so every method that forwards to it needs the view to have
     * been created first.
     */
    private TicketSelectionListener presenter;
    private LinearLayoutManager layoutManager;
    /**
     * Starts as the app primary color until the presenter calls setColor; each button setup reads
     * it at call time, so setColor must come before them.
     */
    private int color = AppUtils.primaryColor;
    /**
     * Null until setTabsActivity is called; getTabsActivity just hands this reference back to the
     * presenter.
     */
    private TabsTicketsActivity tabsActivity;

    /**
     * The four values go into the arguments Bundle, which the presenter receives whole in
     * onCreateView; Android keeps arguments when it re-creates the fragment, so they outlive a
     * plain constructor parameter.
     */
    public static ListTicketsFragment newInstance(int filterId, TypeTicket typeTicket, ArrayList<GenericFieldAnswer> asignationList, int folderId) {
        ListTicketsFragment fragment = new ListTicketsFragment();
        Bundle args = new Bundle();
        args.putInt(StringDecoder.decode(1526376077401322494L), folderId);
        args.putInt(StringDecoder.decode(1526376051631518718L), filterId);
        args.putSerializable(StringDecoder.decode(1526376008681845758L), typeTicket);
        args.putSerializable(StringDecoder.decode(1526375957142238206L), asignationList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_list_ticket, null);
        ButterKnife.bind(this, v);

        // Both buttons stay hidden until the presenter enables them through showFilterButton or
        // showQrButton.
        filterButton.hide();
        qrButton.hide();

        // Built after ButterKnife.bind, so the bound views already exist when the presenter calls
        // any view method.
        presenter = new ListTicketsPresenter(this, getArguments());

        return v;
    }

    @Override
    public void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // The divider follows the layout manager's orientation, which is vertical for a default
        // LinearLayoutManager.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                layoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    @Override
    public TabsTicketsActivity getTabsActivity() {
        return tabsActivity;
    }

    @Override
    public void showNewTicketButton(boolean enable) {
        if (enable) {
            newIncidence.show();
        } else {
            newIncidence.hide();
        }
    }

    @Override
    public void setupNewTicketButton(final ArrayList<TypeTicket> types, ArrayList<FABMenuItem> items) {
        // The tint uses the color held now, so a later setColor does not recolor this button.
        newIncidence.setBackgroundTintList(ColorStateList.valueOf(color));
        // With two or more types the button opens a reveal menu with one entry per type; otherwise
        // a tap goes straight to the add screen.
        if (types.size() > 1) {
            fabMenu.setMenuItems(items);
            fabMenu.bindAnchorView(newIncidence);
            fabMenu.setOnFABMenuSelectedListener(new OnFABMenuSelectedListener() {
                @Override
                public void onMenuItemSelected(View view, int itemId) {
                    Intent intent = new Intent(getActivity(), AddTicketActivity.class);
                    // Menu item ids are taken as 1-based: itemId 1 selects types.get(0), itemId 2
                    // selects types.get(1), so the items list must be numbered in the same order
                    // as types.
                    intent.putExtra(StringDecoder.decode(1526377546280137726L), types.get(itemId - 1));
                    intent.putExtra(StringDecoder.decode(1526377494740530174L), color);
                    // Started on the activity, not the fragment, so the result with request code
                    // 413 goes to the host activity's onActivityResult.
                    getActivity().startActivityForResult(intent, 413);
                }
            });
            fabMenu.setMenuDirection(Direction.UP);
            fabMenu.setTitleVisible(true);
            fabMenu.setShowOverlay(true);
            fabMenu.setOverlayBackground(R.color.colorWhite);
            fabMenu.setMenuBackground(R.color.colorBlack);
        } else {
            newIncidence.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), AddTicketActivity.class);
                    // Reads types.get(0) on each tap, so the list must hold at least one type by
                    // then.
                    intent.putExtra(StringDecoder.decode(1526377623589549054L), types.get(0));
                    intent.putExtra(StringDecoder.decode(1526377572049941502L), color);
                    getActivity().startActivityForResult(intent, 413);
                }
            });
        }
    }

    @Override
    public void showFilterButton(boolean enable) {
        if (enable) {
            filterButton.show();
            filterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), FilterTicketsActivity.class);
                    // Sends the current type's category id, the filter answers now in use and the
                    // color; presenter.getTypeTicket() must not be null when the button is tapped.
                    intent.putExtra(StringDecoder.decode(1526376214840275966L), presenter.getTypeTicket().getIdTicketCategory());
                    intent.putExtra(StringDecoder.decode(1526376193365439486L), presenter.getFilterAnswers());
                    intent.putExtra(StringDecoder.decode(1526376103171126270L), color);
                    getActivity().startActivityForResult(intent, 432);
                }
            });
        } else {
            filterButton.hide();
        }
    }

    @Override
    public void showQrButton(boolean enable) {
        if (enable) {
            qrButton.show();
            qrButton.setBackgroundTintList(ColorStateList.valueOf(color));
            // SRC_ATOP paints the icon white over the tinted background.
            qrButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            qrButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startQrScan();
                }
            });
        } else {
            qrButton.hide();
        }
    }

    @Override
    public void startQrScan() {
        // forSupportFragment makes the scan result come back to this fragment's onActivityResult
        // instead of the activity's.
        IntentIntegrator integrator = IntentIntegrator.forSupportFragment(this);
        integrator.setPrompt(StringDecoder.decode(1526375768163677182L));
        integrator.initiateScan();
    }

    @Override
    public void setAdapter(Object o) {
        // The presenter must pass a RecyclerView.Adapter; any other object fails this cast with a
        // ClassCastException.
        recyclerView.setAdapter((RecyclerView.Adapter) o);
    }

    @Override
    public void showEmptyView() {
        // showEmptyView and showList always set the two views to opposite visibility, so exactly
        // one of them shows.
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showList() {
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void finishLoading() {
        hideLoading3();
    }

    @Override
    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public void showDayTickets(ArrayList<CalendarDay> list, int year, int month) {
        DialogUtils.showCalendarDayDialog((BaseActivity) getActivity(), list, year, month, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped row's index into list, and each CalendarDay in it must carry
                // a Ticket as its object or the cast fails.
                openTicketDetail((Ticket) list.get(which).getObject());
            }
        });
    }

    @Override
    public void errorService(HappyException ex) {
        // The service answer can arrive after the fragment is detached, when getActivity() returns
        // null; the error is then dropped.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).handleError(ex);
        }
    }

    @Override
    public void showError(String error) {
        DialogUtils.showAlert(getActivity(), "", error);
    }

    @Override
    public void showInfoMessage(String title, String text) {
        // Skips the dialog when the fragment is no longer attached to an activity.
        if (isAdded()) {
            DialogUtils.showInfoDialog((BaseActivity) getActivity(), title, text);
        }
    }

    @Override
    public void openTicketDetail(Ticket ticket) {
        Intent intent = new Intent(getContext(), DetailTicketActivity.class);
        intent.putExtra(StringDecoder.decode(1526375866947924990L), ticket);
        // The detail screen gets the presenter's current detail mode with the ticket, and its
        // result comes back to the host activity with request code 431.
        intent.putExtra(StringDecoder.decode(1526375836883153918L), presenter.getDetailMode());
        intent.putExtra(StringDecoder.decode(1526375793933480958L), color);
        getActivity().startActivityForResult(intent, 431);
    }

    @Override
    public void setFilterActive(boolean active) {
        // The two states swap colors: an active filter gets a colored button with a white icon, an
        // inactive one a white button with a colored icon.
        if (active) {
            filterButton.setBackgroundTintList(ColorStateList.valueOf(color));
            filterButton.setImageDrawable(getResources().getDrawable(R.drawable.wow_filter_selected_fab));
            filterButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        } else {
            filterButton.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
            filterButton.setImageDrawable(getResources().getDrawable(R.drawable.wow_filter_none_fab));
            filterButton.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for any request code that is not the scanner's, and
        // those results go on to super; a cancelled scan gives null contents and is ignored.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() != null) {
                presenter.onQrScanned(result.getContents());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setTabsActivity(TabsTicketsActivity activity) {
        this.tabsActivity = activity;
    }

    /**
     * The next three methods let the host activity reach the presenter and only forward the call,
     * so they need onCreateView to have run.
     */
    public void applyFilters(ArrayList<GenericFieldAnswer> answers) {
        presenter.applyFilters(answers);
    }

    public void onTicketClick(View v) {
        presenter.onTicketClick(v);
    }

    public void refresh() {
        presenter.refresh();
    }
}
