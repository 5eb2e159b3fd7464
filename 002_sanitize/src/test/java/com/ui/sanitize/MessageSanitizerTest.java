/*
 * Checks that MessageSanitizer masks email and card-number forms as static-hidden and the
 * provider's keywords as dynamic-hidden.
 */
package com.ui.sanitize;

import org.junit.jupiter.api.Test;

import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;

class MessageSanitizerTest {

  @Test
  void masksStaticPatternsThenProviderKeywords() {
    MessageSanitizer sanitizer = new MessageSanitizer(() -> Set.of("Alice", "Berlin"));

    // The card number mixes a space and a hyphen between groups, which the card pattern still
    // accepts.
    assertEquals("**dynamic-hidden** from **dynamic-hidden** paid with **static-hidden**, mail **static-hidden** today",
        sanitizer.sanitize("Alice from Berlin paid with 1234 5678-9012 3456, mail alice.b@example.com today"));
  }

  @Test
  void emptyProviderMasksOnlyStaticPatterns() {
    MessageSanitizer sanitizer = new MessageSanitizer(SensitiveDataProvider.EMPTY_PROVIDER);

    // Seventeen digits in a row leave no word boundary after any sixteen, so the order number is
    // not masked.
    assertEquals("Alice paid with **static-hidden**, order 12345678901234567",
        sanitizer.sanitize("Alice paid with 1234567890123456, order 12345678901234567"));
  }
}
