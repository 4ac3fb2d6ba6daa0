/*
 * Sets the login inputs' types and the client-code button from the client it was built with, which
 * may be null. Both methods read only that client and change only the views passed in.
 */
package com.valtevel.brasarex.ui.login.login;

import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.valtevel.brasarex.customviews.TextViewCF;
import com.valtevel.brasarex.dto.response.ResponseClientCode;

/**
 * Sets the login inputs and the client-code button up for the current client.
 */
public class InputConfigurator {

    /**
     * May be null; the button then keeps its colour and the user field takes an e-mail.
     */
    private final ResponseClientCode client;

    public InputConfigurator(ResponseClientCode client) {
        this.client = client;
    }

    /**
     * A client that came from a typed client code keeps the button, in its colour, so that another
     * code can be entered; a client that came with the screen hides it.
     */
    public void configureClientCodeButton(boolean clientCodeLoaded, TextViewCF button) {
        if (clientCodeLoaded) {
            button.setVisibility(View.VISIBLE);
            if (client != null && !TextUtils.isEmpty(client.getColor())) {
                // The colour must be a string that Color.parseColor accepts, such as "#RRGGBB", or
                // that call throws.
                button.setTextColor(Color.parseColor(client.getColor()));
            }
        } else {
            button.setVisibility(View.GONE);
        }
    }

    /**
     * The user field takes an e-mail unless the client names its own identifier; the password
     * field hides what is typed.
     */
    public void configureInputs(TextInputEditText userInput, TextInputEditText passwordInput) {
        // A placeholder of "EMAIL" in any letter case, or none at all, keeps the e-mail keyboard;
        // a placeholder such as "Employee ID" switches to plain text.
        boolean ownIdentifier = client != null && !TextUtils.isEmpty(client.getIdentifierPlaceholder())
                && !"EMAIL".equalsIgnoreCase(client.getIdentifierPlaceholder());
        userInput.setInputType(InputType.TYPE_CLASS_TEXT
                | (ownIdentifier ? InputType.TYPE_TEXT_VARIATION_NORMAL : InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS));
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
}
