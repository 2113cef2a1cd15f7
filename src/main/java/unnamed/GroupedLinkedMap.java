/*
 * Keeps reusable values in buckets by key and tracks the buckets in a doubly linked ring. put adds
 * a value to its key's bucket, and a key that is new goes to the front. get moves the key's bucket
 * to the back and pops its newest value, so removeEldest, which walks from the front, drains the
 * least recently fetched buckets first. Each node created by put or get is both in keyToNode and
 * linked in the ring until removeEldest drops both together. A key that matches an existing node
 * is released, since the stored key instance is kept.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Groups values by key; the key nodes form a circular list around the sentinel.
class GroupedLinkedMap<K extends Poolable, V> {
    /**
     * Lookup goes through K's equals and hashCode, so an equal but distinct key instance finds the
     * existing node.
     */
    private final Map<K, Node2<K, V>> keyToNode = new HashMap();
    /**
     * Holds a null key and is never put in keyToNode. Its next is the front of the ring and its
     * prev is the back; the ring is empty when next is the sentinel itself.
     */
    private final Node2<K, V> sentinel = new Node2<>();

    static class Node2<K, V> {
        Node2<K, V> next;
        Node2<K, V> prev;
        private final K key;
        private List<V> values;

        public Node2() {
            this(null);
        }

        /**
         * A new node links to itself, so the unlink call in linkFirst or linkLast leaves the ring
         * unchanged for a node that was never linked.
         */
        public Node2(K key) {
            this.next = this;
            this.prev = this;
            this.key = key;
        }

        /**
         * Values come back last in, first out; the result is null when the list is absent or
         * empty.
         */
        public V removeLast() {
            int count = size();
            if (count > 0) {
                return this.values.remove(count - 1);
            }
            return null;
        }

        public int size() {
            if (this.values != null) {
                return this.values.size();
            }
            return 0;
        }

        public void add(V v) {
            if (this.values == null) {
                this.values = new ArrayList();
            }
            this.values.add(v);
        }
    }

    public void put(K k, V v) {
        Node2<K, V> node = this.keyToNode.get(k);
        if (node == null) {
            node = new Node2<>(k);
            linkFirst(node);
            this.keyToNode.put(k, node);
        } else {
            k.release();
        }
        // Adding a value does not move an existing node, so only get changes a key's place in the
        // ring.
        node.add(v);
    }

    public V get(K k) {
        Node2<K, V> node = this.keyToNode.get(k);
        if (node == null) {
            // A miss still creates and keeps an empty node, which then holds this key. removeLast
            // on it returns null, and removeEldest later drops the node.
            Node2<K, V> node2 = new Node2<>(k);
            this.keyToNode.put(k, node2);
            node = node2;
        } else {
            k.release();
        }
        // Moves the node to just before the sentinel, which makes it the last one removeEldest
        // visits.
        linkLast(node);
        return node.removeLast();
    }

    // Drops empty key nodes from the sentinel's next side until a value is found.
    public V removeEldest() {
        for (Node2<K, V> node = this.sentinel.next; !node.equals(this.sentinel);
                node = node.next) {
            V removeLast = node.removeLast();
            if (removeLast != null) {
                return removeLast;
            }
            // unlink leaves the node's own next pointer intact, so the loop step still reaches the
            // following node.
            unlink(node);
            this.keyToNode.remove(node.key);
            node.key.release();
        }
        return null;
    }

    @Override // java.lang.Object
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("GroupedLinkedMap( ");
        // Walks backward from the sentinel, so the most recently fetched key prints first.
        Node2<K, V> node = this.sentinel.prev;
        boolean hasEntries = false;
        while (!node.equals(this.sentinel)) {
            hasEntries = true;
            sb.append('{').append(node.key).append(':').append(node.size()).append("}, ");
            node = node.prev;
        }
        if (hasEntries) {
            // Trims the trailing ", ". For example, keys a with one value and b with none give
            // "GroupedLinkedMap( {a:1}, {b:0} )".
            sb.delete(sb.length() - 2, sb.length());
        }
        return sb.append(" )").toString();
    }

    private void linkLast(Node2<K, V> node2) {
        unlink(node2);
        node2.next = this.sentinel;
        node2.prev = this.sentinel.prev;
        link(node2);
    }

    private void linkFirst(Node2<K, V> node2) {
        unlink(node2);
        node2.next = this.sentinel.next;
        node2.prev = this.sentinel;
        link(node2);
    }

    /**
     * Expects the node's prev and next to be set already, and points both neighbours back at the
     * node.
     */
    private static <K, V> void link(Node2<K, V> node2) {
        node2.prev.next = node2;
        node2.next.prev = node2;
    }

    private static <K, V> void unlink(Node2<K, V> node2) {
        node2.next.prev = node2.prev;
        node2.prev.next = node2.next;
    }
}
