/*
 * Gives Sparta a new, empty Hashtable-backed cache on each call to create.
 */
package thirdparty.sparta.xml.impl;

import com.hp.hpl.sparta.Sparta;

/**
 * Makes caches backed by a Hashtable.
 */
public class DefaultCacheFactory implements Sparta.CacheFactory {

    @Override
    public Sparta.Cache create() {
        return new Sparta.HashtableCache();
    }
}
