package com.ui.sanitize;

import java.util.regex.Pattern;

/**
 * Sensitive values known by their form alone, whoever the client is.
 */
public enum StaticPattern {
  /**
   * No word boundaries; the last label needs at least 2 letters.
   */
  EMAIL("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}"),
  /**
   * Sixteen digits in groups of four, each separated by an optional space or hyphen. The \b
   * boundaries leave a longer digit run untouched.
   */
  CARD_NUMBER("\\b\\d{4}(?:[ -]?\\d{4}){3}\\b");

  private final Pattern pattern;

  StaticPattern(String regex) {
    this.pattern = Pattern.compile(regex);
  }

  public Pattern getPattern() {
    return pattern;
  }
}
