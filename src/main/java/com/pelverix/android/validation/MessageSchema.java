/*
 * Validates a Map against named field validators registered through chained add calls. Each
 * registered name is looked up in the map, so an absent key reaches validate as null and fails
 * unless that validator is nullable; a failure is rewrapped naming the field.
 */
package com.pelverix.android.validation;

import java.util.HashMap;
import java.util.Map;

public final class MessageSchema extends Validator {
    private final Map<String, Validator> fields = new HashMap<>();

    public MessageSchema() {
        super(Map.class);
    }

    public final MessageSchema add(final String name, final Validator validator) {
        fields.put(name, validator);
        return this;
    }

    @Override
    protected final void validateValue(final Object value) throws InvalidMessageException {
        final Map data = (Map) value;
        for (final String name : fields.keySet()) {
            try {
                fields.get(name).validate(data.get(name));
            } catch (InvalidMessageException e) {
                throw new InvalidMessageException("Field " + name + " is not valid - ", data, e);
            }
        }
    }
}
