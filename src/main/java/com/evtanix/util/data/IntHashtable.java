/*
 * Maps non-negative int keys to non-null values using separate chaining. The key is its own hash,
 * and its bucket is the key modulo the table length. put, get, containsKey and remove each walk
 * only that bucket's chain of HashtableEntry nodes. When count reaches threshold, put calls
 * rehash, which grows the table to 2n+1 buckets and recomputes threshold as capacity times
 * loadFactor over 100, and then put retries the insert. keys, elements and toString read through
 * HashtableEnumerator, which scans buckets from the highest index down.
 */
package com.evtanix.util.data;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * 此类实现一个以非负int为键的哈希表，该哈希表将键映射到值。值不能为null。
 * 一个IntHashtable实例有两个参数影响它的性能：初始容量和加载因子（百分比）。 容量是哈希表中的桶数，初始容量就是哈希表创建时的容量。发生冲突时，
 * 使用单独的链表法链接以便在同一索引（哈希值）中体现。加载因子是对哈希表在其容量自动增加之前可以达到多满的一个尺度。当哈希表中的条目数达到加载因子与当前容量的乘积时，
 * 则要对该哈希表进行rehash操作（即重建内部数据结构），从而哈希表将具有大约两倍的桶数。
 */

public class IntHashtable {

    /** 内部哈希表数据。 */
    private transient HashtableEntry table[];

    /** 哈希表中的条目数。 */
    private transient int count;

    /** rehash门限。即 (capacity * loadFactor)/100. */
    private int threshold;

    /** 加载因子（百分比）。 */
    private int loadFactor;

    /**
     * 哈希表的私有静态类。
     */
    private static class HashtableEntry {
        /**
         * Always equal to key, since put builds entries with hash set to the key and clone copies
         * it; lookups compare it before key.
         */
        int hash;
        int key;
        Object value;

        /** 哈希表中的下一个条目，或者为null。 */
        HashtableEntry next;

        /**
         * 构造一个新的条目。
         */
        protected HashtableEntry(int hash, int key, Object value, HashtableEntry next) {
            this.hash = hash;
            this.key = key;
            this.value = value;
            this.next = next;
        }

        /**
         * 创建和返回此条目及其后续链表条目的复制，值本身不复制。
         */
        protected Object clone() {
            // Copies the chain recursively, one new entry per node down to the tail, so recursion
            // depth equals chain length; the value objects are shared, not copied.
            return new HashtableEntry(hash, key, value, (next == null ? null : (HashtableEntry) next.clone()));
        }

        public int getKey() {
            return key;
        }

        public Object getValue() {
            return value;
        }

        public boolean equals(Object arg0) {
            if (!(arg0 instanceof HashtableEntry))
                return false;

            HashtableEntry entry = (HashtableEntry) arg0;
            // Compares key and value only, ignoring hash and next, so entries from two different
            // tables holding the same mapping are equal.
            return key == entry.getKey() && (value == null ? entry.getValue() == null : value.equals(entry.getValue()));
        }

        public int hashCode() {            
            // Combines the stored hash with the value's hash by XOR; since hash equals key, equal
            // entries give equal results, as equals requires.
            return hash ^ (value == null ? 0 : value.hashCode());          
        }
        
    	public String toString(){
    		// Relies on value being non-null, which put enforces for every entry it creates.
    		return key + "=" + value.toString();
        }
    }


    /* 代表表中的键和值视图*/
    private static final int KEYS = 0;
    /**
     * Selector constants passed to getEnumeration; any other value makes it return null.
     */
    private static final int VALUES = 1;

    /**
     * 构造具有指定的 initialCapacity 和指定的 loadFactor 的新的空哈希表。
     * 
     * @param initialCapacity 哈希表的初始容量。
     * @param loadFactor 哈希表的加载因子（百分比）。
     * @exception IllegalArgumentException 如果初始容量小于零或加载因子不为正。
     */
    public IntHashtable(int initialCapacity, int loadFactor) {
        // A load factor of zero is rejected, since its threshold would stay 0 after every rehash.
        if ((initialCapacity < 0) || (loadFactor <= 0))
            throw new IllegalArgumentException();

        // A capacity of 0 is raised to 1 so the modulo in every lookup never divides by zero.
        if (initialCapacity == 0)
            initialCapacity = 1;

        this.loadFactor = loadFactor;
        table = new HashtableEntry[initialCapacity];
        // Integer division: 11 buckets at 75 gives 825 / 100 = 8, and 1 bucket at 75 gives 0, so
        // the first put on that table rehashes at once.
        threshold = initialCapacity * this.loadFactor / 100;
    }

    /**
     * 构造具有指定的 initialCapacity 、指定的默认加载因子为0.75的空哈希表。
     * 
     * @param initialCapacity 哈希表的初始容量。
     * @exception IllegalArgumentException 如果初始容量小于零。
     */
    public IntHashtable(int initialCapacity) {
        // 75 is a percentage, so the default load is three quarters of the bucket count.
        this(initialCapacity, 75);
    }

    /**
     * 构造一个新的空哈希表，该哈希表具有表的默认大小（11）和默认加载因子0.75。
     */
    public IntHashtable() {
        // Eleven buckets at load 75 give a threshold of 8.
        this(11);
    }

    /**
     * 返回此哈希表中的键数。
     * 
     * @return 此哈希表中的键数。
     */
    public int size() {
        return count;
    }

    /**
     * 测试此哈希表是否未将键映射到值。
     * 
     * @return <code>当且仅当此哈希表未将键映射到值时为true</code>;
     * 否则<code>false</code>。
     */
    public boolean isEmpty() {
        return count == 0;
    }

    /**
     * 返回此哈希表中所有键组成的数组。
     * 
     * @return 此哈希表中的键；<code>如果哈希表为空，则为null</code>。
     */
    public synchronized int[] keys() {

        // An empty table yields null rather than an empty array, which is why putAll checks
        // isEmpty before calling this.
        if (this.size() <= 0) {
            return null;
        } else {
            int[] theKeys = new int[this.size()];
            Enumeration<Object> enumeration = getEnumeration(KEYS);
            for (int i = 0; enumeration.hasMoreElements() && i < this.size(); i++) {
                // The enumerator hands keys back as decimal strings, so each one is parsed back to
                // an int; the i bound stops filling at the array length.
                theKeys[i] = Integer.parseInt((String) (enumeration.nextElement()));
            }
            return theKeys;
        }
    }

    /**
     * 返回此哈希表中值的枚举。使用Enumeration方法返回哈希表的每个元素。
     * 
     * @return 此哈希表中值的枚举。
     */
    public synchronized Enumeration<Object> elements() {
        // The enumeration keeps the table array current at this call and reads it lazily as
        // elements are requested.
        return getEnumeration(VALUES);
    }

    /**
     * 测试此哈希表中是否存在指定的对象。
     * 
     * @param value 要测试的对象。
     * @return <code>当此哈希表中存在 value 时为 true</code>；否则为<code>false</code>。
     * @exception NullPointerException 如果目标为<code>null</code>。
     */
    public synchronized boolean contains(Object value) {

        // Values are never null in this table, so a null query is rejected rather than searched
        // for; a match uses the stored value's equals and scans every bucket.
        if (value == null) {
            throw new NullPointerException();
        }

        HashtableEntry tab[] = table;
        for (int i = tab.length; i-- > 0;) {
            for (HashtableEntry e = tab[i]; e != null; e = e.next) {
                if (e.value.equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 测试指定的值是否为此哈希表中的键。
     * 
     * @param key 可能的键。键不能为负数
     * @return <code>当且仅当此哈希表中存在指定的键时为true</code>；否则为<code>false</code>。
     */
    public synchronized boolean containsKey(int key) {

    	// Negative keys are rejected with NullPointerException, the same rule get, put and remove
    	// apply.
    	if (key < 0){
    		throw new NullPointerException();
    	}

        int hash = key;
        HashtableEntry tab[] = table;
        // Because keys are non-negative, the mask leaves them unchanged, so the index is key %
        // length; for example, key 25 in 11 buckets lands in bucket 3.
        int index = (hash & 0x7FFFFFFF) % tab.length;

        for (HashtableEntry e = tab[index]; e != null; e = e.next) {
            if ((e.hash == hash) && (e.key == key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 返回映射到此哈希表中指定键的值。键不能为负数
     * 
     * @return 哈希表中指定键映射到的值；<code>如果此哈希表不包含该键的映射，则为null</code>。
     */
    public synchronized Object get(int key) {

    	if (key < 0){
    		throw new NullPointerException();
    	}

        int hash = key;
        HashtableEntry tab[] = table;
        int index = (hash & 0x7FFFFFFF) % tab.length;

        for (HashtableEntry e = tab[index]; e != null; e = e.next) {
            if ((e.hash == hash) && (e.key == key)) {
                return e.value;
            }
        }
        // A null result can only mean a missing key, since put never stores null.
        return null;
    }

    /**
     * 增加哈希表的容量并在内部对其进行重组，以便更有效地容纳和访问其元素。
     */
    protected void rehash() {

        HashtableEntry oldTable[] = table;
        int oldCapacity = oldTable.length;
        // Each growth doubles plus one: 11 becomes 23, then 47.
        int newCapacity = oldCapacity * 2 + 1;

        HashtableEntry newTable[] = new HashtableEntry[newCapacity];
        // Threshold is reset for the new size before entries move, for example 23 * 75 / 100 = 17.
        threshold = newCapacity * loadFactor / 100;
        table = newTable;

        // Existing entries are relinked rather than copied; each is pushed onto the head of its
        // new bucket, so order within a chain can change.
        for (int i = oldCapacity; i-- > 0;) {
            for (HashtableEntry old = oldTable[i]; old != null;) {
                HashtableEntry e = old;
                old = old.next;

                // The same stored hash is reused with the new modulus; key 25 moves from bucket 3
                // of 11 to bucket 2 of 23.
                int index = (e.hash & 0x7FFFFFFF) % newCapacity;
                e.next = newTable[index];
                newTable[index] = e;
            }
        }
    }

    /**
     * 将指定的 key 映射到此哈希表中的指定 value。键不能为负数。
     * 
     * @param key 哈希表键。
     * @param value 值。
     * @return 此哈希表中指定键的上一个值；<code>如果它不存在，则为null</code>。
     * @exception NullPointerException 如果值为 <code>null</code> 或键为负数。
     */
    public synchronized Object put(int key, Object value) {

    	// A negative key is reported with NullPointerException just like a null value.
    	if (value == null || key < 0){
    		throw new NullPointerException();
    	}

        
        int hash = key;
        HashtableEntry tab[] = table;
        int index = (hash & 0x7FFFFFFF) % tab.length;
        // Replacing the value of an existing key returns the old value and happens before the
        // growth check, so an overwrite never triggers rehash.
        for (HashtableEntry e = tab[index]; e != null; e = e.next) {
            if ((e.hash == hash) && (e.key == key)) {
                Object old = e.value;
                e.value = value;
                return old;
            }
        }

        // The check runs before a new key is added; with the default 11 buckets and threshold 8,
        // the ninth distinct key causes growth to 23 buckets.
        if (count >= threshold) {
            // 如果达到rehash门限，重建表。
            rehash();
            // Retries on the grown table, because tab and index here still refer to the old array.
            return put(key, value);
        } else {
            // 创建新条目。
            HashtableEntry e = new HashtableEntry(hash, key, value, tab[index]);
            // New entries go at the head of the chain, ahead of any colliding keys.
            tab[index] = e;
            ++count;
            return null;
        }

    }

    /**
     * 将所有来自指定哈希表中的对象复制到此哈希表的相关键中。
     * 
     * @param t 在此哈希表中保存的一个哈希表。
     */
    public void putAll(IntHashtable t) {

        // A null or empty source is a no-op, which also avoids keys returning null.
        if (t == null || t.isEmpty()) {
            return;
        }

        // The source's keys are taken as a snapshot first, and each value is then fetched with get
        // and stored with put.
        final int[] keys = t.keys();
        for (int i = 0; i < keys.length; i++) {
            put(keys[i], t.get(keys[i]));
        }
    }

    /**
     * 从哈希表中移除键及其对应的值。键不能为负数。
     * 
     * @param key 键。
     * @return 从哈希表中移除的值，或者<code>如果此哈希表没有该键的映射，则为null</code>。
     */
    public synchronized Object remove(int key) {

        if (key < 0) {
            throw new NullPointerException();
        }

        int hash = key;
        HashtableEntry tab[] = table;
        int index = (hash & 0x7FFFFFFF) % tab.length;
        // prev trails e so a match can be unlinked; when the match is the chain head, the bucket
        // slot itself is pointed at the next entry.
        for (HashtableEntry e = tab[index], prev = null; e != null; prev = e, e = e.next) {
            if ((e.hash == hash) && (e.key == key)) {
                if (prev != null) {
                    prev.next = e.next;
                } else {
                    tab[index] = e.next;
                }
                count--;
                return e.value;
            }
        }
        return null;
    }

    /**
     * 清除此哈希表，以便它不包含任何键。
     */
    public synchronized void clear() {

        HashtableEntry tab[] = table;
        // Buckets are emptied, but the table keeps its current capacity and threshold.
        for (int index = tab.length; --index >= 0;)
            tab[index] = null;
        count = 0;
    }

    
   /**
    * 以"{key=value, ...}"形式返回此哈希表的字符串表示形式。
    */
    public synchronized String toString() {
    	// max is the last position, so an empty table runs no iterations and yields "{}".
    	int max = this.size() - 1;
    	Enumeration<Object> keys = this.getEnumeration(KEYS);
    	// Both enumerators walk the same table in the same order, so the nth key and nth value
    	// belong to the same entry.
    	Enumeration<Object> values = this.getEnumeration(VALUES);
    	StringBuffer s = new StringBuffer();
    	int i = 0;
    	
    	s.append("{");
    	for (; i <= max; i++){   		
    		String key = keys.nextElement().toString(); 
    		String value = values.nextElement().toString();
    			    		
    		s.append(key + "=" + value);
    		if (i < max){
    			s.append(", ");

    		} 
    		
    	}
    	s.append("}");
    	return s.toString();
    	
    }
     
         
    
    /**
     * 返回哈希表的键或值的枚举。
     * @param KEYS_VALUES 哈希表中提供枚举的常量类型。
     *        <li><code>VALUES</code> 表示值的枚举。</li>
     *        <li><code>KEYS</code> 表示键的枚举。</li>
     * @return 此哈希表对象的值或其键的Enumeration 对象。
     */
    private Enumeration<Object> getEnumeration(int KEYS_VALUES) {

        Enumeration<Object> enumeration = null;
        if (KEYS_VALUES == KEYS) {
            // true asks the enumerator for keys; false, in the next branch, asks it for values.
            enumeration = new HashtableEnumerator(table, true);
        } else if (KEYS_VALUES == VALUES) {
            enumeration = new HashtableEnumerator(table, false);
        }

        return enumeration;

    }

    /**
     * 哈希表枚举的类。
     */
    class HashtableEnumerator implements Enumeration<Object> {

        /**
         * true makes nextElement return keys as strings; false makes it return values.
         */
        boolean keys;
        /**
         * Counts down from table.length; the bucket under scan is the one at index after the
         * pre-decrement.
         */
        int index;
        HashtableEntry table[];
        /**
         * The next entry to return within the current chain, or null when the next non-empty
         * bucket must be found.
         */
        HashtableEntry entry;

        /**
         * @param keys boolean值为表示枚举键还是值。
         */
        HashtableEnumerator(HashtableEntry table[], boolean keys) {
            this.table = table;
            this.index = table.length;
            this.keys = keys;
        }

        /**
         * 如果枚举包含更多元素，则测试该枚举。
         * 
         * @return 如果枚举包含该枚举对象的至少一个元素，则返回 <code>true</code>；否则返回 <code>false</code>。
         */
        public boolean hasMoreElements() {
            // A pending entry means more remain; otherwise the scan moves down to the next
            // non-empty bucket and keeps its head in entry, so a following nextElement does not
            // skip it.
            if (entry != null) {
                return true;
            }
            while (index-- > 0) {
                if ((entry = table[index]) != null) {
                    return true;
                }
            }
            return false;
        }

        /**
         * 如果此枚举对象至少还有一个可提供的元素，则返回此枚举的下一个元素。键以字符串形式返回。
         * 
         * @return 此枚举的一个<code>Object</code>对象。
         * @exception NoSuchElementException 如果没有更多的元素存在。
         */
        public Object nextElement() {
            // Performs the same downward scan when hasMoreElements was not called first.
            if (entry == null) {
                while ((index-- > 0) && ((entry = table[index]) == null))
                    ;
            }
            if (entry != null) {
                HashtableEntry e = entry;
                entry = e.next;
                // Keys are turned into strings by concatenation with "", which keys() parses back
                // and toString prints.
                return keys ? ("" + e.key) : e.value;
            }
            throw new NoSuchElementException("HashtableEnumerator");
        }
    }
    
    
    /**
     * 浅层复制.
     */
    public IntHashtable copy(){
    	// The default constructor's 11-bucket array is replaced below by one sized to match this
    	// table.
    	IntHashtable ht = new IntHashtable();
    	
    	ht.count = this.count;
    	ht.loadFactor = this.loadFactor;
    	// Copying threshold and loadFactor makes the copy grow at the same point as the source.
    	ht.threshold = this.threshold;
    	
    	if (this.table != null){
    		// Each bucket chain is cloned, so the two tables share only the value objects.
    		ht.table = new HashtableEntry[this.table.length];
    		for (int i = this.table.length; i-- > 0;) {
    			// Empty buckets stay null; filled ones get a cloned chain, so relinking in one
    			// table does not disturb the other.
    			ht.table[i] = (this.table[i] == null) ? null : (HashtableEntry) this.table[i].clone();
    		}
    	}
    	return ht;    	    
    }
    
    
}
