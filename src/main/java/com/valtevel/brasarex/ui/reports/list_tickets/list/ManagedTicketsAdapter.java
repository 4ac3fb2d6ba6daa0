/*
 * Adapts a ticket list for a RecyclerView, with an optional calendar row on top and a footer row
 * at the end. The rows are the calendar (type 3, only when events are present), then one row per
 * ticket (type 1), then the footer (type 2); getItemCount, getItemViewType and onBindViewHolder
 * all apply the same one-row shift when the calendar is shown. updateTickets replaces or extends
 * the ticket list and the total in place, and the footer compares the list size with the total to
 * decide whether it stays clickable. Calendar cell taps go to the selection listener, and the
 * click listeners passed in are only attached to the rows.
 */
package com.valtevel.brasarex.ui.reports.list_tickets.list;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.CalendarDay;
import com.valtevel.brasarex.beans.Ticket;
import com.valtevel.brasarex.customviews.TextViewCF;
import databinding.ItemTicketBinding;
import databinding.CalendarEventsBinding;

import calendarcells.CellClickListener;
import calendarcells.CellTag;

import com.valtevel.brasarex.ui.profile.vacations.CalendarDataSet;
import com.valtevel.brasarex.ui.reports.detail_ticket.TicketHolder;
import app.util.DateUtils;
import com.valtevel.brasarex.utils.StringUtils;
import app.util.DeviceInfo;

import obfuscation.strings.runtime.StringDecoder;

import java.util.ArrayList;

public class ManagedTicketsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Activity activity;
	/**
	 * The caller's list itself, not a copy, so updateTickets clears and appends to that same list
	 * and getTickets returns it.
	 */
	private ArrayList<Ticket> tickets;
	/**
	 * The total number of tickets, which can exceed tickets.size(); the footer compares the two.
	 */
	private int total;
	private int color;
	/**
	 * hasEvents is true only while a non-empty event list has been supplied, and it decides
	 * whether row 0 is the calendar.
	 */
	private boolean hasEvents = false;
	private android.view.View.OnClickListener itemClickListener;
	private android.view.View.OnLongClickListener itemLongClickListener;
	private View.OnClickListener footerClickListener;
	private final TicketSelectionListener selectionListener;
	private CalendarDataSet calendarData;

	public ManagedTicketsAdapter(
			Activity activity, ArrayList<Ticket> tickets, ArrayList<CalendarDay> events, int totalItems,
			int color, View.OnClickListener itemClickListener, View.OnLongClickListener itemLongClickListener,
			View.OnClickListener footerClickListener, TicketSelectionListener selectionListener) {
		this.activity = activity;
		this.tickets = tickets;
		this.total = totalItems;
		this.color = color;
		this.itemClickListener = itemClickListener;
		this.itemLongClickListener = itemLongClickListener;
		this.footerClickListener = footerClickListener;
		this.selectionListener = selectionListener;
		// An empty event list leaves hasEvents false and calendarData null, so no calendar row is
		// created.
		if (events.size() > 0) {
			this.hasEvents = true;
			this.calendarData = new CalendarDataSet(events);
		}
	}

	public ArrayList<Ticket> getTickets() {
		return tickets;
	}

	public void updateTickets(ArrayList<Ticket> ticketArray, ArrayList<CalendarDay> events, int totalItems, View.OnClickListener footerClickListener, boolean clear) {
		if (clear) {
			this.tickets.clear();
		}
		this.tickets.addAll(ticketArray);
		this.total = totalItems;
		this.footerClickListener = footerClickListener;
		// When appending, an empty event list keeps the earlier calendar; when clearing, it
		// removes it.
		if (events.size() > 0) {
			this.hasEvents = true;
			this.calendarData = new CalendarDataSet(events);
		} else if (clear) {
			this.hasEvents = false;
		}
		// Rebinds every row, which also restores or removes the calendar row and refreshes the
		// footer state.
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		// For 5 tickets with events this gives 5 + 1 + 1 = 7 rows, and without events 5 + 1 = 6;
		// the footer row is always counted.
		int count = this.tickets.size();
		if (this.hasEvents) {
			count++;
		}
		count++;
		return count;
	}

	@Override
	public int getItemViewType(int position) {
		// With events and 5 tickets, position 0 is the calendar, positions 1 to 5 are tickets and
		// position 6 (size + 1) is the footer; without events, tickets fill 0 to 4 and 5 is the
		// footer.
		if (this.hasEvents && position == 0) {
			return 3;
		} else if ((this.hasEvents && position == this.tickets.size() + 1) || (!this.hasEvents && position == this.tickets.size())) {
			return 2;
		} else {
			return 1;
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof CalendarHolder) {
			CalendarHolder calendarHolder = (CalendarHolder) holder;
			Display display = activity.getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			// The calendar width is the display width in pixels minus DeviceInfo.dpToPx(24).
			int width = (size.x - DeviceInfo.dpToPx(24));
			calendarHolder.calendarView.setColor(color);
			calendarHolder.calendarView.setClickCell(new CellClickListener() {
				@Override
				public void onCellClick(int evento, int mes, int year, CellTag cell) {
					final ArrayList<CalendarDay> calendarDays = new ArrayList<>();
					// Only events marked as requests are collected, and the dialog opens only when
					// the tapped cell has at least one of them.
					for (CalendarDay day : (ArrayList<CalendarDay>) cell.getEvents()) {
						if (day.isRequest()) {
							calendarDays.add(day);
						}
					}
					if (calendarDays.size() > 0) {
						selectionListener.showDayTickets(calendarDays, evento, cell.getMonth());
					}
				}
			});
			calendarHolder.calendarView.setWidth(width);
			calendarHolder.calendarView.setData(calendarData);
			calendarHolder.calendarView.refreshCalendar();
		} else if (holder instanceof TicketHolder) {
			int listPosition = position;
			if (this.hasEvents) {
				// Removes the calendar row's offset: with events, position 3 binds tickets.get(2).
				listPosition--;
			}
			Ticket ticket = tickets.get(listPosition);
			TicketHolder ticketHolder = (TicketHolder) holder;
			ticketHolder.setTag(ticket);
			ticketHolder.titleText.setText(ticket.getGuid() + StringDecoder.decode(1526375471810933758L) + ticket.getCategoryName());
			ticketHolder.titleText.setTextColor(Color.BLACK);

			ticketHolder.infoText.setVisibility(View.VISIBLE);
			ticketHolder.infoText.setText(ticket.getUserName() + StringDecoder.decode(1526375454631064574L) + DateUtils.formatDateTime(ticket.getCreatedAt()));
			// The receipt date is added to the info line only when it is non-empty; the line
			// otherwise ends with the creation date.
			if (!TextUtils.isEmpty(ticket.getReceiptDate())) {
				ticketHolder.infoText.setText(ticketHolder.infoText.getText() + StringDecoder.decode(1526375437451195390L) + StringUtils.getString(StringDecoder.decode(1526375428861260798L)) + StringDecoder.decode(1526375368731718654L) + DateUtils.formatDate(ticket.getReceiptDate(), StringDecoder.decode(1526375355846816766L)));
			}
			if (TextUtils.isEmpty(ticket.getLevelname())) {
				ticketHolder.statusText.setText(ticket.getStatusName().toUpperCase());
			} else {
				ticketHolder.statusText.setText(ticket.getLevelname() + StringDecoder.decode(1526375308602176510L) + ticket.getStatusName().toUpperCase());
			}
			// Color.parseColor throws IllegalArgumentException for a string it cannot read, so
			// each ticket's status color must be a valid color string.
			ticketHolder.statusText.setTextColor(Color.parseColor(ticket.getStatusColor()));
			ticketHolder.messageText.setPadding(0, 0, 25, 0);
			ticketHolder.messageText.setMaxLines(6);
			ticketHolder.messageText.setText(ticket.getLastMessage().getMessage());
			SpannableString attachmentMessage = new SpannableString(StringDecoder.decode(1526375291422307326L) + StringUtils.getString(StringDecoder.decode(1526375269947470846L)));
			// The span leaves the first three characters in the default color and tints the rest
			// with the text_hint color.
			attachmentMessage.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.text_hint)),
					3, attachmentMessage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ticketHolder.messageText.setReadMoreText(attachmentMessage, 0);
			ticketHolder.dateText.setText(StringUtils.getString(StringDecoder.decode(1526375226997797886L)) + StringDecoder.decode(1526375115328648190L) + DateUtils.convertFormat(ticket.getLastMessage().getCreatedAt(), StringDecoder.decode(1526375106738713598L), StringDecoder.decode(1526375020839367678L)));

			// Both branches set the background and the icon's filter and image, because recycled
			// holders would otherwise keep the look of an earlier ticket.
			if (ticket.isChecked()) {
				// Alpha 25 out of 255 gives a tint of about 10% of the theme color behind a
				// checked ticket.
				ticketHolder.container.setBackgroundColor(androidx.core.graphics.ColorUtils.setAlphaComponent(color, 25));
				ticketHolder.statusIcon.setColorFilter(color);
				ticketHolder.statusIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_multiselect));
			} else {
				ticketHolder.container.setBackgroundColor(Color.WHITE);
				ticketHolder.statusIcon.setColorFilter(Color.parseColor(ticket.getStatusColor()), PorterDuff.Mode.SRC_ATOP);
				ticketHolder.statusIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.chat_icon_send_background));
			}
		} else if (holder instanceof FooterHolder) {
			FooterHolder footerHolder = (FooterHolder) holder;
			footerHolder.view.setOnClickListener(this.footerClickListener);
			footerHolder.text.setTextColor(this.color);
			// Example: with 20 of 45 tickets loaded the footer stays clickable; with 45 of 45 it
			// turns grey and inert.
			if (this.tickets.size() < this.total) {
				footerHolder.text.setText(StringUtils.getString(StringDecoder.decode(1526374947824923646L)));
			} else {
				footerHolder.text.setText(StringUtils.getString(StringDecoder.decode(1526374904875250686L)));
				footerHolder.text.setTextColor(activity.getResources().getColor(R.color.black30));
				footerHolder.view.setOnClickListener(null);
				// Once cleared, later binds attach no listener until updateTickets supplies a new
				// one.
				this.footerClickListener = null;
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
		if (viewType == 3) {
			CalendarEventsBinding v = CalendarEventsBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
			return new CalendarHolder(v);
		} else if (viewType == 2) {
			View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.footer_recyclerview, viewGroup, false);
			return new FooterHolder(v);
		} else {
			ItemTicketBinding v = ItemTicketBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
			// The item listeners are set once per created view, not per bind, so the same listener
			// objects serve every ticket row.
			v.getRoot().setOnClickListener(itemClickListener);
			v.getRoot().setOnLongClickListener(itemLongClickListener);
			return new TicketHolder(v);
		}
	}

	/**
	 * Holds the footer row: view is the whole row that receives the click listener, and text is
	 * bound from the row by ButterKnife.
	 */
	public class FooterHolder extends RecyclerView.ViewHolder {
		View view;
		@BindView(R.id.text)
		TextViewCF text;

		public FooterHolder(View itemView) {
			super(itemView);
			this.view = itemView;
			ButterKnife.bind(this, itemView);
		}
	}
}
