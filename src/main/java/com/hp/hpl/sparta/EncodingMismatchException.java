package com.hp.hpl.sparta;

/**
  * An exception thrown by a Parser to signal that a declared file encoding
  * does not match an expected encoding.
  */
public class EncodingMismatchException extends ParseException {
    public String encoding;

    public EncodingMismatchException(String uri, String declaredEncoding, String expectedEncoding) {
        // Passes 0 and the last character of the declared encoding. An empty declaredEncoding
        // throws StringIndexOutOfBoundsException here, and a null one throws NullPointerException.
        super(uri, 0, declaredEncoding.charAt(declaredEncoding.length()-1),
            declaredEncoding, "encoding '"+declaredEncoding
                + "' declared instead of of "+expectedEncoding
                + " as expected");
        this.encoding = declaredEncoding;
    }

    /**
      * Retrieves the declared encoding, which does not match the expected
      * encoding.
      */
    public String getEncoding() { return encoding; }

}
