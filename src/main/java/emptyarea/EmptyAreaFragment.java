/*
 * Fragment whose whole view is one centred TextView showing the localized EMPTY_AREA message, with
 * the same padding on every side. newInstance is the way to build it, so the area travels in the
 * fragment's arguments and survives recreation.
 */
package emptyarea;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valtevel.brasarex.beans.CompanyArea;

import app.ui.base.BaseFragment;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;

/**
 * What an area shows when it has nothing to show: a short message.
 */
public class EmptyAreaFragment extends BaseFragment {

    public static EmptyAreaFragment newInstance(CompanyArea area) {
        EmptyAreaFragment fragment = new EmptyAreaFragment();
        Bundle args = new Bundle();
        // putSerializable accepts the area because CompanyArea is Serializable. It is stored under
        // the key "area".
        args.putSerializable("area", area);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        TextView message = new TextView(inflater.getContext());
        message.setGravity(Gravity.CENTER);
        // 24 dp is converted to pixels for the device's density and used on all four sides.
        int padding = DeviceInfo.dpToPx(24);
        message.setPadding(padding, padding, padding, padding);
        message.setText(LocalizedStrings.get("EMPTY_AREA"));
        return message;
    }
}
