/*
 * Interns Sparta's strings in the JVM pool through String.intern, so equal strings share one
 * instance.
 */
package thirdparty.sparta.xml.impl;

import com.hp.hpl.sparta.Sparta;

/**
 * Interns strings in the JVM's own pool.
 */
public class DefaultStringInterner implements Sparta.StringInterner {

    @Override
    public String intern(String s) {
        return s.intern();
    }
}
