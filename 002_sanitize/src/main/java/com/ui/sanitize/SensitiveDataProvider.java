/*
 * Supplies keywords to mask; EMPTY_PROVIDER returns an empty set, masking none.
 */
package com.ui.sanitize;

import java.util.Collections;
import java.util.Set;

public interface SensitiveDataProvider {

  Set<String> getKeywords();

  SensitiveDataProvider EMPTY_PROVIDER = Collections::emptySet;
}
