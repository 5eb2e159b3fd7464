/*
 * Masks sensitive text in two passes. First, each regex in StaticPattern is applied in turn, and
 * its matches become the static mask. Then the provider's keywords are found with an Aho-Corasick
 * trie and become the dynamic mask. Because the keyword pass runs second, it searches text that is
 * already masked. The trie is rebuilt on every call from whatever keywords the provider returns at
 * that moment.
 */
package com.ui.sanitize;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ahocorasick.trie.Emit;
import org.ahocorasick.trie.Trie;

public class MessageSanitizer {

  private final SensitiveDataProvider provider;

  private static final String STATIC_MASK = "**static-hidden**";
  private static final String DYNAMIC_MASK = "**dynamic-hidden**";

  public MessageSanitizer(SensitiveDataProvider clientDataProvider) {
    this.provider = clientDataProvider;
  }

  public String sanitize(String message) {
    return maskDynamicKeywords(maskStaticPatterns(message));
  }

  private String maskStaticPatterns(String message) {
    String finalMessage = message;

    for (StaticPattern identifier : StaticPattern.values()) {
      StringBuilder stringBuilder = new StringBuilder();
      Pattern pattern = identifier.getPattern();

      Matcher matcher = pattern.matcher(finalMessage);
      while (matcher.find()) {
        // A find is masked only if its text also fully matches the pattern alone; skipped finds
        // are copied unchanged later.
        if (pattern.matcher(matcher.group()).matches()) {
          matcher.appendReplacement(stringBuilder, STATIC_MASK);
        }
      }
      matcher.appendTail(stringBuilder);
      finalMessage = stringBuilder.toString();
    }
    return finalMessage;
  }

  // Replaces every non-overlapping occurrence of a provider keyword with the dynamic mask
  private String maskDynamicKeywords(String message) {
    Trie trie = Trie.builder().addKeywords(provider.getKeywords()).ignoreOverlaps().build();
    StringBuilder sanitizedText = new StringBuilder();
    int lastIndex = 0;
    for (Emit emit : trie.parseText(message)) {
      sanitizedText.append(message, lastIndex, emit.getStart()).append(DYNAMIC_MASK);

      // Emit end is inclusive, so a keyword at start 3, end 5 resumes copying at 6.
      lastIndex = emit.getEnd() + 1;
    }
    // Copies the remainder; with no matches this is the whole message.
    sanitizedText.append(message, lastIndex, message.length());

    return sanitizedText.toString();
  }
}
