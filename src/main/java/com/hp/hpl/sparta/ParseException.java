/*
 * Keeps no fields of its own; everything it reports is folded into one multi-line message.
 */
package com.hp.hpl.sparta;

/**
 * Thrown when an XML document cannot be parsed: where (the document and line), the last character
 * read and the text read before it.
 */
public class ParseException extends Exception {

    public ParseException(String systemId, int lineNumber, int lastCharRead, String history, String msg) {
        // lastCharRead is cast to char, so the value an input reader returns at end of input (-1)
        // shows as the char 0xFFFF, not as a printable character.
        super(systemId + "(" + lineNumber + "): \n" + history + "\nLast character read was '"
                + (char) lastCharRead + "'\n" + msg);
    }
}
