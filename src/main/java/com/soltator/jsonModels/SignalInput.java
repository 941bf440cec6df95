/*
 * Builds a taste signal from a SignalType.Name, an optional value and a metadata map. Both shorter
 * constructors chain into the first, which stores the arguments as given.
 */
package com.soltator.jsonModels;

import java.io.Serializable;
import java.util.Map;

/** A signal about the user's taste, of one of the signal types. */
public class SignalInput implements Serializable {
    public SignalType.Name type_name;
    public Long value;
    public Map<String, Object> metadata;

    public SignalInput(SignalType.Name typeName, Long value, Map<String, Object> metadata) {
        this.type_name = typeName;
        this.value = value;
        this.metadata = metadata;
    }

    public SignalInput(SignalType.Name typeName, long value, Map<String, Object> metadata) {
        this(typeName, Long.valueOf(value), metadata);
    }

    /**
     * Metadata stays null with this constructor.
     */
    public SignalInput(SignalType.Name typeName, Long value) {
        this(typeName, value, null);
    }
}
