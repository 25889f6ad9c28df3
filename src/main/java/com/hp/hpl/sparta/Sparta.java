/*
 * Static registry for a string interner and a cache factory, filled with default implementations
 * when the class loads. intern and newCache delegate to whatever the public fields hold when
 * called, so assigning a new interner or factory changes every later call.
 */
package com.hp.hpl.sparta;

import thirdparty.sparta.xml.impl.DefaultCacheFactory;
import thirdparty.sparta.xml.impl.DefaultStringInterner;

import java.util.Hashtable;

public class Sparta {
    public static StringInterner interner;
    public static CacheFactory cacheFactory;
    static {
        interner = new DefaultStringInterner();
        cacheFactory = new DefaultCacheFactory();
    }

    public static String intern(String s) {
        return interner.intern(s);
    }
    public static Cache newCache() {
        return cacheFactory.create();
    }
    public static interface StringInterner {
        public String intern(String s);
    }
    public static interface Cache {
    }
    public static interface CacheFactory {
        public Cache create();
    }
    /**
     * A Hashtable that also carries the Cache marker interface, so it can be returned wherever a
     * Cache is expected.
     */
    public static class HashtableCache extends Hashtable implements Cache {
        public HashtableCache() {
        }
    }

}
