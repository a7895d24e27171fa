/*
 * A Map from a word to its list of following words, stored as two parallel lists in which values
 * entry i belongs to keys entry i. Lookups scan the lists one by one. The generator uses the
 * special keys "_start" and "_end" next to ordinary words. Adding one word appends it to the key's
 * list, so duplicates weight the random choice. removeValue takes out one copy and drops the key
 * once its list would be empty.
 */
package main.java.hoe.mark.markov;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class MarkovMap implements Map<String, ArrayList<String>> {

    /**
     * Entries are built fresh by entrySet, so setValue changes only the entry and not the map,
     * though changing the returned list does change the map.
     */
    private final class MarkovEntry implements Map.Entry<String, ArrayList<String>>{

        private final String key;
        private ArrayList<String> value;

        public MarkovEntry(String k , ArrayList<String> v){
            this.key = k;
            this.value = v;
        }

        public String getKey(){
            return key;
        }

        public ArrayList<String> getValue() {
            return value;
        }

        public ArrayList<String> setValue(ArrayList<String> v) {
            ArrayList<String> _v = this.value;
            this.value = v;
            return _v;
        }

    }

    /**
     * Keys are unique, because put checks contains, and both lists always keep the same length.
     */
    private ArrayList<String> keys;
    private ArrayList<ArrayList<String>> values;
    private Random random;

    public MarkovMap(){
        this.keys = new ArrayList<String>();
        this.values = new ArrayList<ArrayList<String>>();
        this.random = new Random();
    }
    // Finds next word in map based on preceding word
    public String getNext(String k) {
        // Unlike get and containsKey, this match ignores case, so if "Hi" was added before "hi",
        // getNext("HI") picks from the list for "Hi".
        for(String key: keys){
            if(key.equalsIgnoreCase(k)){
                // Successors are picked uniformly from the list, and duplicates are kept, so a
                // list [b, b, c] yields b two times in three. The list is never empty, because
                // removeValue drops the key instead.
                return get(key).get(random.nextInt(get(key).size()));
            }
        }
        // No matching key returns null, which ends sentence generation without a result.
        return null;
    }

    public void clear() {
        this.keys.clear();
        this.values.clear();
    }

    public boolean containsKey(Object k) {
        return this.keys.contains(k);
    }

    public boolean containsValue(Object v) {
        for(ArrayList<String> vl: values){
            if(vl.contains(v)) {
                return true;
            }
        }
        return false;
    }

    public Set<Entry<String, ArrayList<String>>> entrySet() {
        final Set<Map.Entry<String, ArrayList<String>>> entrySet = new LinkedHashSet<Map.Entry<String, ArrayList<String>>>();
        for(String k: keys){
            entrySet.add(new MarkovEntry(k , this.values.get(keys.indexOf(k))));
        }
        return entrySet;
    }

    public ArrayList<String> get(Object k) {
        if(!keys.contains(k)){
            return null;
        }
        return values.get(keys.indexOf(k));
    }

    public boolean isEmpty() {
        if(size() == 0){
            return true;
        }
        return false;
    }

    public Set<String> keySet() {
        return new LinkedHashSet<String>(this.keys);
    }

    /**
     * Replaces the whole list and returns the previous one, or null for a new key.
     */
    public ArrayList<String> put(String k, ArrayList<String> v) {
        if(!keys.contains(k)){
            keys.add(k);
            values.add(v);
            return null;
        }else{
            ArrayList<String> _v = values.get(keys.indexOf(k));
            values.set(keys.indexOf(k), v);
            return _v;
        }
    }
    // Allows adding single String to list of values
    public ArrayList<String> put(String k, String v){
        if(!keys.contains(k)){
            // The fixed-size list from Arrays.asList is wrapped in an ArrayList so later words can
            // be appended to it.
            this.put(k, new ArrayList<String>(Arrays.asList(v)));
            return null;
        }else{
            // The returned list is the same object that v is then appended to, so it already holds
            // v.
            ArrayList<String> _v = values.get(keys.indexOf(k));
            values.get(keys.indexOf(k)).add(v);
            return _v;
        }
    }

    public void putAll(Map<? extends String, ? extends ArrayList<String>> m) {

        Iterator<? extends String> i = m.keySet().iterator();

        while( i.hasNext() )
        {
            final String k = i.next();
            final ArrayList<String> v = m.get(k);
            this.put(k, v);
        }
    }

    /**
     * The index is looked up before the key is removed, because once the key is gone indexOf gives
     * -1 and the two lists would no longer line up.
     */
    public ArrayList<String> remove(Object k) {
        if(!keys.contains(k)){
            return null;
        }else{
            ArrayList<String> _v = values.get(keys.indexOf(k));
            values.remove(keys.indexOf(k));
            keys.remove(k);
            return _v;
        }
    }
    // Allows only removing part of list of values in a key
    public ArrayList<String> removeValue(Object k, Object v) {
        // ArrayList.remove(Object) takes out only the first copy, so [b, b, c] becomes [b, c]. A
        // one-element list drops the whole key instead, so no key is ever left with an empty list.
        if(keys.contains(k) && values.get(keys.indexOf(k)).contains(v)){
            ArrayList<String> _v = values.get(keys.indexOf(k));
            if (values.get(keys.indexOf(k)).size() > 1){
                values.get(keys.indexOf(k)).remove(v);
            }else{
                this.remove(k);
            }
            return _v;
        }
        return null;
    }

    /**
     * Counts keys, not the total number of stored words.
     */
    public int size() {
        return this.keys.size();
    }

    public Collection<ArrayList<String>> values() {
        // Returns the internal list itself, so changes made through it go straight into the map.
        return this.values;
    }
}
