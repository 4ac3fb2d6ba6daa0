/*
 * Reuses the mention tokenizer's rules with '#' as the character that starts a token.
 */
package com.valtevel.brasarex.customviews;

/**
 * Completes the word after the last "#" (a hashtag).
 */
public class HashtagTokenizer extends TextTokenizer {
    public HashtagTokenizer() {
        super('#');
    }
}
