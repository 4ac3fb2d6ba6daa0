/*
 * Edits the notes for one ticket level. The field is prefilled from the "level_ticket" extra, and
 * on save the trimmed text is sent with the ticket's guid and the level id. The server's updated
 * ticket item replaces the caller's copy: it returns, with its ticket's level, under result code
 * 152, and the screen closes. On error the screen stays open with the text intact.
 */
package com.valtevel.brasarex.ui.profile.evaluations.period_detail.add_notes;

import android.content.Intent;
import android.os.Bundle;

import com.valtevel.brasarex.beans.LevelTicket;
import com.valtevel.brasarex.beans.Ticket;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseTicketItem;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.ui.base.BaseActivity;
import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;

import databinding.AddNotesBinding;

import network.HttpTransport;

/**
 * The managers' notes of a ticket at its level ("response_ticket_item", "level_ticket", "color"):
 * saved, the ticket and its level go back with result 152.
 */
public class AddNotesActivity extends BaseActivity {

    private AddNotesBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = AddNotesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(LocalizedStrings.get("NOTES"));
        ResponseTicketItem item = (ResponseTicketItem) getIntent().getSerializableExtra("response_ticket_item");
        LevelTicket level = (LevelTicket) getIntent().getSerializableExtra("level_ticket");
        // With no level the field starts empty.
        binding.notesInput.setText(level != null ? level.getNotes() : "");
        binding.saveButton.setText(LocalizedStrings.get("SAVE"));
        // The button takes the caller's "color" extra, or the app's primary colour when that extra
        // is absent.
        binding.saveButton.setTextColor(getIntent().getIntExtra("color", AppUtils.primaryColor));
        // The ticket is read only when the button is tapped, so "response_ticket_item" must be
        // present by then.
        binding.saveButton.setOnClickListener(v -> save(item.getTicket(), level));
    }

    private void save(Ticket ticket, LevelTicket level) {
        ResponseLogin user = getLoginData();
        // Nothing is sent without a login or a ticket, and no loader is shown.
        if (user == null || ticket == null) {
            return;
        }
        showLoading();
        // A null level is sent as level id 0.
        HttpTransport.get(ApiUrls.ticketNotesUrl(user.getSessionId(), ticket.getGuid(), level != null ? level.getId() : 0,
                binding.notesInput.getText().toString().trim(), DeviceInfo.getDeviceId(this), DeviceInfo.getDeviceModel(this)),
                ResponseTicketItem.class, new HttpTransport.Result<ResponseTicketItem>() {
                    @Override
                    public void onSuccess(ResponseTicketItem response, String body) {
                        hideLoading();
                        // The level sent back comes from the response's ticket, not the one
                        // received, so the caller gets what the server stored.
                        setResult(152, new Intent().putExtra("response_ticket_item", response)
                                .putExtra("level_ticket", response.getTicket().getLevel()));
                        finish();
                    }

                    @Override
                    public void onError(HappyException error) {
                        hideLoading();
                        handleError(error);
                    }
                });
    }
}
