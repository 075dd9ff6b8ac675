/*
 * Validates a List against optional size bounds, then runs the item validator on each element in
 * order and stops at the first failing index.
 */
package com.pelverix.android.validation;

import java.util.List;

public final class ObjectArrayField extends Validator {
    private final Validator itemValidator;
    private final Integer minSize;
    private final Integer maxSize;

    public ObjectArrayField(final Validator itemValidator) {
        super(List.class);
        this.itemValidator = itemValidator;
        minSize = null;
        maxSize = null;
    }

    @Override
    protected final void validateValue(final Object value) throws InvalidMessageException {
        List list = (List) value;
        // Each bound applies only when non-null; this constructor leaves both null, so any size
        // passes.
        if (minSize != null && list.size() < minSize) {
            throw new InvalidMessageException("Wrong size |" + list.size() + "| < " + minSize, list);
        }
        if (maxSize != null && list.size() > maxSize) {
            throw new InvalidMessageException("Wrong size |" + list.size() + "| > " + maxSize, list);
        }
        if (itemValidator != null) {
            for (int i = 0; i < list.size(); ++i) {
                try {
                    itemValidator.validate(list.get(i));
                } catch (InvalidMessageException exception) {
                    // The message names the first failing index, e.g. member 2, with the element's
                    // error as cause and the whole list as value.
                    throw new InvalidMessageException(
                            "Failed failed for member " + i, list, exception);
                }
            }
        }
    }
}
