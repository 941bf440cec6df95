package com.soltator.restmanager.jsonModels;

import com.soltator.jsonModels.ErrorResponse;

/** An answer that is an OK or an error ({"error":{"code","message"}}). */
public class MessageOk {
    public ErrorResponse.Error error;

    public ErrorResponse.Error getError() {
        return error;
    }
}
