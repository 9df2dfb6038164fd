// Stand-in for the consent service: why an update or a form failed.
package com.google.android.ump;

public class FormError {
    private final String message;

    public FormError(String message) {
        this.message = message;
    }
}
