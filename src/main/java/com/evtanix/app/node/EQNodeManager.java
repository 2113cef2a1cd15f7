/*
 * Loads the node resource into memory and answers lookups on it. loadNodeRes gets a stream from
 * the app's config manager, and loadFromBuffer reads a version string, a colour palette and node
 * records, storing each node by id in nodeTable. Later calls fetch menus at fixed ids or test a
 * page id against a menu's items. The nested EQNodeRechange keeps a separate list of node ids
 * marked for removal and swaps its contents between two index-aligned id tables.
 */
package com.evtanix.app.node;

import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.SecurityIdManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.util.LogObject;
import com.evtanix.util.config.ClassType;
import com.evtanix.util.data.IntHashtable;
import com.evtanix.util.data.IntVector;

import java.io.DataInputStream;
import java.io.IOException;

public class EQNodeManager implements ClassType,LogObject {
    // 错误返回值
    public static final int ERROR_NM_FILE      = -1;
    /**
     * The negative codes tell failures apart from the success value 1 that loadNodeRes and
     * loadFromBuffer return.
     */
    public static final int ERROR_NM_NODE      = -2;
    public static final int ERROR_NM_APP       = -3;
    public static final int ERROR_NM_EXCEPTION = -4;

    // 哈希表默认尺寸
    private static final int NODETABLE_SIZE_DEFAULT = 300;

    /*
     * 节点哈希表 存储结构： Hash<Integer节点id, EQBaseNode node节点>
     */
    private IntHashtable     nodeTable;

    /*
     * 调色板
     */
    private IntVector   palette;

    /*
     * 内容调色板
     */
    public IntHashtable contentResIdxTable;

    /**
     * Stays "00" until a load reads the version string from the stream.
     */
    private String      version;
    /**
     * Number of records read by the last load, including nodes read but not stored because their
     * id was 0.
     */
    private int         nodeCount;

    private IntHashtable qsPageTitles;

    // 股票类型(gplx)和市场简称的对应表
    private IntHashtable stockTypes;

    public EQNodeManager() {
        init();
    }

    /**
     * Replaces every lookup table with an empty one, so all earlier loads are forgotten. The
     * palette stays null until the next load creates it.
     */
    public void init() {
        // 存放内容节点数据的哈希表
        this.version = "00";
        this.nodeTable = null;
        this.palette = null;
        this.nodeTable = new IntHashtable(NODETABLE_SIZE_DEFAULT);
        this.contentResIdxTable = new IntHashtable(20);
        this.qsPageTitles = new IntHashtable(10);
        this.stockTypes = new IntHashtable(10);
    }

    // 统一加载qs
    public int loadAllNodeRes() {
        return loadNodeRes(1);
    }

    // 加载 qs 文件 当成功加载后返回值为 1，否则返回 错误码.
    public int loadNodeRes(int resId) {
        // Returns ERROR_NM_APP when no stream is available. Otherwise it returns the parse result,
        // and the stream is closed whatever that result is.
        DataInputStream inputStream = AppEntryHolder.getEQAppFrame().getConfigManager().getDataInputStream(resId);
        int result = ERROR_NM_FILE;
        if(inputStream == null){
            result = ERROR_NM_APP;
        }else {
            result = loadFromBuffer(resId, inputStream);
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    // 释放 资源 qs
    protected int releaseNodeRes(int dir) {
        return 1;
    }

    public String getVersion() {
        return this.version;
    }

    public EQMenuNode getTabBarNode(){
    	// Chooses the tab bar node from the "sp" and "qsid" config values. It returns the node
    	// only when it is an EQMenuNode whose menu type is EQMENU_TABBAR; otherwise it returns
    	// null.
    	HangqingConfigManager ef_mng = new HangqingConfigManager(MiddlewareProxy.getUiManager().getActivity());
    	String sp = ef_mng.getConfig("sp");
    	String qsid = ef_mng.getConfig("qsid");
    	EQBaseNode node = null;
        // Three fixed sp values use node 4000; every other case looks the id up by qsid.
        if(sp != null && !"".equals(sp) && ("ChinaMobile".equals(sp)||"ChinaTelecom".equals(sp) || "ChinaUnicom".equals(sp))){
        	node = getNode(4000);
        }else {
        	int tabHostNodeId = getTabHostNodeId(qsid);
        	node = getNode(tabHostNodeId);
        }
        if(node instanceof EQMenuNode){
        	if(((EQMenuNode) node).isTabBarMenu()){
        		
        		return (EQMenuNode)node;
        	}else {
        		return null;
			}
        }
        return null;
    }

    /**
     * An empty or absent qsid falls back to node 3999. Otherwise SecurityIdManager maps qsid to an
     * id.
     */
    private int getTabHostNodeId(String qsid) {
    	if(qsid == null || "".equals(qsid)){
    		return 3999;
    	}
        return SecurityIdManager.getNodeId(qsid);
    }

    /**
     * Returns null before any load, for an unknown id, or for a stored value that is not a node.
     */
    public EQBaseNode getNode(int id) {
        if(nodeTable != null && nodeTable.size() > 0) {
            Object obj = nodeTable.get(id);
            if (obj instanceof EQBaseNode) {
                return (EQBaseNode)obj;
            }
        }
        return null;
    }

    /**
     * Stream layout: a UTF version, a short colour count, that many ints, a short node count, then
     * node records. Any header shortfall returns ERROR_NM_FILE.
     */
    protected int loadFromBuffer(int dir, DataInputStream inStream) {
        if(inStream == null){
            return ERROR_NM_FILE;
        }
        try {
            int iAllAvailableSize = inStream.available();
            if (iAllAvailableSize < 10) {
                return ERROR_NM_FILE;
            }

            version = inStream.readUTF();
            if (inStream.available() < 2) {
                return ERROR_NM_FILE;
            }

            int coeCount = inStream.readShort();
            iAllAvailableSize = inStream.available();
            // For example, 16 colours need at least 64 bytes to remain.
            if (iAllAvailableSize < (coeCount * 4) ) {
                return ERROR_NM_FILE;
            }

            // Colours are appended, not replaced, so loading twice without init leaves both
            // palettes in the vector.
            if (palette == null) {
                palette = new IntVector();
            }

            for (int i = 0; i < coeCount; i++) {
                int cid = inStream.readInt();
                palette.addElement(cid);
            }

            if(inStream.available() < 2) {
                return ERROR_NM_FILE;
            }

            int iNodeCount = inStream.readShort();

            EQNodeFactory factory = EQNodeFactory.getInstance();
            EQBaseNode subNode = null;
            int j = 0;
            // The loop stops at the declared count, when the stream runs out, or at the first
            // record the factory rejects.
            for (; j < iNodeCount && inStream.available() > 0; j++) {
                if ((subNode = factory.produceNode(inStream)) == null) {
                    break;
                }

                int nodeId = subNode.getId();
                // Only positive ids are stored. A later record with the same id replaces the
                // earlier one.
                if (nodeId > 0) {
                    nodeTable.put(nodeId, subNode);
                }
            }
            // j never exceeds iNodeCount, so this is the number of records read. For example, if
            // the 30th of 50 records fails, j stops at 29.
            nodeCount = Math.min(iNodeCount, j);
            // Success is reported even when the loop stopped early; getNodeCount shows how far it
            // got.
            return 1;
        } catch (IOException e) {
            e.printStackTrace();
            return ERROR_NM_EXCEPTION;
        }
    }

    public int getNodeCount() {
        return this.nodeCount;
    }

    /**
     * The three menus that follow are looked up at fixed ids and returned only when the stored
     * node is an EQMenuNode.
     */
    protected EQMenuNode getDomainNode() {
        EQBaseNode baseNode = this.getNode(3997);
        if (baseNode instanceof EQMenuNode) {
            return (EQMenuNode)baseNode;
        }
        return null;
    }

    protected EQMenuNode getEncrptyListNode() {
        EQBaseNode baseNode = this.getNode(3996);
        if (baseNode instanceof EQMenuNode) {
            return (EQMenuNode)baseNode;
        }
        return null;
    }

    protected EQMenuNode getRealdataPageList() {
        EQBaseNode baseNode = this.getNode(3995);
        if (baseNode instanceof EQMenuNode) {
            return (EQMenuNode)baseNode;
        }
        return null;
    }

    /**
     * True when any item of the menu at id 3995 reports that pageId is in its list; false when
     * that menu is absent.
     */
    public boolean IsInRealPageList(int pageId) {
        EQMenuNode menuNode = getRealdataPageList();
        if (menuNode != null) {
            int iMenuItemCount = menuNode.getMenuItemCount();
            for (int i = 0; i < iMenuItemCount; i++) {
                EQMenuItemNode node = menuNode.getMenuItemNode(i);
                if (node != null && node.isInList(pageId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan as IsInRealPageList, but over the menu at id 3996.
     */
    public boolean IsNeedEncrpty(int pageId) {
        EQMenuNode menuNode = getEncrptyListNode();
        if (menuNode != null) {
            int iMenuItemCount = menuNode.getMenuItemCount();
            for (int i = 0; i < iMenuItemCount; i++) {
                EQMenuItemNode node = menuNode.getMenuItemNode(i);
                if (node != null && node.isInList(pageId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void putQSPageTitle(int ii, String pageTitle){
        qsPageTitles.put(ii, pageTitle);
    }

    public void addStockType(int stockType, String shortName){
        stockTypes.put(stockType, shortName);
    }

    /**
     * Returns null for a key that was never put. Otherwise it returns the stored value's toString.
     */
    public String getQSPageTitle(int ii){
        if(!qsPageTitles.containsKey(ii)){
            return null;
        }
        Object obj = qsPageTitles.get(ii);
        return obj.toString();
    }

    @Override
    public int getClassType() {
        return 4003;
    }

    @Override
    public String getName() {
        return "EQNodeManager";
    }

    // EQNodeRechange
    public static class EQNodeRechange {
        /**
         * removeNodeList holds ids marked for removal. The two table lists pair ids by index:
         * entry i of the normal list corresponds to entry i of the iphone list.
         */
        private IntVector removeNodeList;
        private IntVector iphoneTableNodeList;
        private IntVector nomarlTableNodeList;
        private boolean   iphoneModel;

        public EQNodeRechange() {
            this.init();
        }

        public void init() {
            this.removeNodeList = new IntVector();
            this.iphoneTableNodeList = new IntVector();
            this.nomarlTableNodeList = new IntVector();
            iphoneModel = false;
        }

        /**
         * Does nothing when already in iphone mode. Otherwise it unmarks every iphone-table id and
         * marks every normal-table id, so each switch moves the mark to the other side.
         */
        public void setUseIphoneModel() {
            if (iphoneModel) {
                return;
            }

            iphoneModel = true;

            if (removeNodeList == null) {
                removeNodeList = new IntVector();
            }

            // 移除iphonetable
            int size = iphoneTableNodeList != null ? iphoneTableNodeList.size() : 0;
            // Scans backwards so that removing an element does not skip the one after it, and
            // every copy of the id is removed.
            for (int i = 0; i < size; i++) {
                int nodeId = iphoneTableNodeList.elementAt(i);
                for (int j = removeNodeList.size() - 1; j >= 0; j--) {
                    if (removeNodeList.elementAt(j) == nodeId) {
                        removeNodeList.removeElementAt(j);
                    }
                }
            }

            // 增加nomarltable
            size = nomarlTableNodeList != null ? nomarlTableNodeList.size() : 0;
            // Ids are appended without the duplicate check that pushIn performs, so an id already
            // marked is added a second time.
            for (int i = 0; i < size; i++) {
                removeNodeList.addElement(nomarlTableNodeList.elementAt(i));
            }
        }

        /**
         * Mirror of setUseIphoneModel. It does nothing unless in iphone mode, then unmarks
         * normal-table ids and marks iphone-table ids.
         */
        public void setUseNomarlModel() {
            if (!iphoneModel)
                return;

            iphoneModel = false;

            if (removeNodeList == null) {
                removeNodeList = new IntVector();
            }

            // 移除nomarltable
            int size = nomarlTableNodeList != null ? nomarlTableNodeList.size() : 0;
            for (int i = 0; i < size; i++) {
                int nodeId = nomarlTableNodeList.elementAt(i);
                for (int j = removeNodeList.size() - 1; j >= 0; j--) {
                    if (removeNodeList.elementAt(j) == nodeId) {
                        removeNodeList.removeElementAt(j);
                    }
                }
            }

            // 增加iphonetable
            size = iphoneTableNodeList != null ? iphoneTableNodeList.size() : 0;
            for (int i = 0; i < size; i++) {
                removeNodeList.addElement(iphoneTableNodeList.elementAt(i));
            }
        }

        /**
         * Adds the id only if it is not already marked, which keeps pushIn from creating
         * duplicates.
         */
        public void pushIn(int nodeId) {
            if (isRemoveNode(nodeId)) {
                return;
            }
            if (removeNodeList == null) {
                removeNodeList = new IntVector();
            }
            removeNodeList.addElement(nodeId);
        }

        /**
         * Removes only the last occurrence of the id, so an id added twice by a mode switch stays
         * marked once.
         */
        public void popOut(int nodeId) {
            if (removeNodeList != null) {
                for (int i = removeNodeList.size() - 1; i >= 0; i--) {
                    if (nodeId == removeNodeList.elementAt(i)) {
                        removeNodeList.removeElementAt(i);
                        break;
                    }
                }
            }
        }

        /**
         * Returns the field itself, so changes a caller makes to it change this instance's marks.
         */
        public IntVector getRemoveNodeList() {
            return removeNodeList;
        }

        public boolean isRemoveNode(int nodeId) {
            int size = removeNodeList != null ? removeNodeList.size() : 0;
            for (int i = 0; i < size; i++) {
                if (nodeId == removeNodeList.elementAt(i)) {
                    return true;
                }
            }
            return false;
        }

        // 返回一个nodeid对应的iphone模式的node的id
        public int getIphoneModelNodeID(int nomarlNodeId) {
            // Finds the normal id's position and returns the iphone id at that same position,
            // relying on the two lists being index-aligned. It returns 0 when either list is
            // missing or the id is not found.
            if (iphoneTableNodeList == null || nomarlTableNodeList == null) {
                return 0;
            }
            int size = nomarlTableNodeList.size();
            for (int i = 0; i < size; i++) {
                if (nomarlNodeId == nomarlTableNodeList.elementAt(i)) {
                    return iphoneTableNodeList.elementAt(i);
                }
            }
            return 0;
        }

        /**
         * Reverse lookup: the position is found in the iphone list and the normal id at that
         * position is returned, with 0 when not found.
         */
        public int getNomarlModelNodeID(int iphoneNodeId) {
            if (iphoneTableNodeList == null || nomarlTableNodeList == null) {
                return 0;
            }
            int size = iphoneTableNodeList.size();
            for (int i = 0; i < size; i++) {
                if (iphoneNodeId == iphoneTableNodeList.elementAt(i)) {
                    return nomarlTableNodeList.elementAt(i);
                }
            }
            return 0;
        }

        /**
         * Always returns 0 and reads nothing.
         */
        public int loadLastSet() {
            return 0;
        }
    }
}
