/*
 * Turns records of the node resource stream into node objects. produceNode reads a 4-byte type and
 * a 2-byte id, createNode picks the node class from type bits, and a class-specific reader fills
 * in the body. Only page and menu nodes whose body parses are returned; every other outcome yields
 * null, which EQNodeManager takes as the end of the node list. A single instance is created on
 * first use and holds no per-call state.
 */
package com.evtanix.app.node;

import com.evtanix.util.LogObject;
import com.evtanix.util.data.List;

import java.io.DataInputStream;
import java.io.IOException;

public class EQNodeFactory implements LogObject {
    private static EQNodeFactory INSTANCE = null;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static EQNodeFactory getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EQNodeFactory();
        }
        return INSTANCE;
    }

    private EQNodeFactory() {
    }

    /**
     * Chooses the class from the type bits alone. Bit 27 forces a plain base node; otherwise bits
     * 20–25 decide.
     */
    public EQBaseNode createNode(int type, int id) {
        EQBaseNode pNewNode = null;
        if ((type & 0x08000000) != 0) {
            pNewNode = new EQBaseNode(type);
        } else {
            // For example, 0x01880000 & 0x03F00000 is 0x01800000, which builds an EQMenuNode. The
            // values 0, 0x01A00000, 0x01D00000 and 0x01F00000 give page nodes, and anything else
            // gives a base node.
            switch (type & 0x03F00000) {
            case 0x00000000:
                pNewNode = new EQPageNode(type);
                break;

            case 0x01800000:
                pNewNode = new EQMenuNode(type);
                break;

            case 0x01A00000:
            case 0x01D00000:
            case 0x01F00000:
                pNewNode = new EQPageNode(type);
                break;

            default:
                pNewNode = new EQBaseNode(type);
                break;
            }
        }
        return pNewNode;
    }

    /**
     * Reads one record and returns the parsed node, or null on a short stream, a negative id, a
     * size shortfall, a body that does not parse, or an I/O error.
     */
    public EQBaseNode produceNode(DataInputStream inStream) {
        if(inStream == null) {
            return null;
        }

        try {
            int iAllAvailableSize = inStream.available();
            // Eight bytes is the least a record can occupy: the 6-byte header plus at least a
            // little body.
            if(iAllAvailableSize < 8) {
                return null;
            }

            EQBaseNode pNewNode = null;
            boolean bResult = false;
            int type = inStream.readInt();
            short id = inStream.readShort();
            // Negative ids are rejected here. An id of 0 passes, but EQNodeManager does not store
            // nodes with id 0.
            if (id < 0) {
                return null;
            }

            pNewNode = createNode(type, id);
            // iAllAvailableSize was taken before the header was read, so miniSize is checked
            // against the whole record, header included.
            if (pNewNode != null && iAllAvailableSize >= pNewNode.miniSize()) {
                pNewNode.id = id;

                if (pNewNode instanceof EQPageNode) {
                    bResult = serializePageNode(inStream, (EQPageNode)pNewNode);
                } else if (pNewNode instanceof EQMenuNode) {
                    bResult = serializeMenuNode(inStream, (EQMenuNode)pNewNode);
                }
            }
            // bResult becomes true only after a successful page or menu parse, so a plain base
            // node is always dropped with null.
            if (bResult) {
                return pNewNode;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Page body layout: queue, layout, menu and style ids as shorts, a UTF title, a short stack
     * level, then a control-count byte. When that count is positive, a focus byte and one int plus
     * one UTF title per control follow.
     */
    private boolean serializePageNode(DataInputStream inStream, EQPageNode node) throws IOException {
        if (inStream == null || node == null) {
            return false;
        }

        int pageType = node.getType();
        // Only these getType values have a page body. Any other value returns false, so the node
        // is discarded.
        switch (pageType) {
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 8:{
            // 队列编号
            node.queueId = inStream.readShort();

            // 布局ID
            node.layoutId = inStream.readShort();

            // 菜单ID
            node.menuId = inStream.readShort();

            // 页面风格
            node.styleId = inStream.readShort();

            // 当前页面title
            node.title = inStream.readUTF();

            // 当前页面在页面栈内的深度
            node.stackLevel = inStream.readShort();

            // At least the control-count byte must remain after the title and stack level.
            if (inStream.available() < 1) {
                return false;
            }
            // 控件的总个数
            byte byteCtrlSize = inStream.readByte();
            // A count of zero or less reads no focus byte and no controls, and the page still
            // counts as parsed.
            if (byteCtrlSize > 0) {
                // 得到焦点
                node.focusIndex = inStream.readByte();

                int nComponentId = 0;

                if (byteCtrlSize > 0 && node.subComponentList == null) {
                    node.subComponentList = new List();
                }

                // Each control takes a 4-byte packed id followed by a UTF title, read in that
                // order.
                for (int i = 0; i < byteCtrlSize; ++i) {
                    // 高16位为队列编号，低16位为关联ID
                    nComponentId = inStream.readInt();

                    // 控件的标题
                    String title = inStream.readUTF();
                    // Type 0x01000000 makes createComponentNode build an EQSubPageNode and split
                    // the packed int. For example, 0x00030015 gives queue id 3 and link id 21. The
                    // component's own id is set to 0.
                    EQComponentNode component = node.createComponentNode(0x01000000, nComponentId, 0);
                    if (component != null) {
                        component.setText(title);
                        node.subComponentList.add(component);
                    }
                }
            }
            return true;
        }

        default:
            break;
        }
        return false;
    }

    /**
     * Menu body layout: an item-count byte, a focus byte, then per item a short sub id, an int
     * reference, a short style, an ignored short, a short data id and two UTF strings.
     */
    private boolean serializeMenuNode(DataInputStream inStream, EQMenuNode node) throws IOException {
        if (inStream == null || node == null) {
            return false;
        }

        switch (node.getType()) {
        // Only getType value 7 has a menu body; any other value returns false.
        case 7: {
            int byteMenuSize = 0;
            // Two bytes are needed for the count byte and the focus byte.
            if(inStream.available() < 2) {
                return false;
            }
            byteMenuSize = inStream.readByte(); // 菜单总条数
            // A count of zero or less falls through to break and returns false, so an empty menu
            // record makes produceNode return null and ends the manager's node loop.
            if (byteMenuSize > 0) {
                // 当前页面焦点对应菜单的顺序号
                node.focusIndex = inStream.readByte();

                // This is a lower bound checked before reading items. For example, 3 items need at
                // least 42 bytes to remain.
                if(inStream.available() < byteMenuSize*14) {
                    return false;
                }
                if (byteMenuSize > 0 && node.menuItemList == null) {
                    node.menuItemList = new List();
                }
                for (int i = 0; i < byteMenuSize; i++) {
                    short subId = inStream.readShort();
                    int nRef = inStream.readInt();
                    short style = inStream.readShort();
                    // This short is read only to keep the stream aligned for the data id that
                    // follows.
                    inStream.readShort();
                    short dataId = inStream.readShort();
                    String menuItemName = inStream.readUTF();
                    String menuPic = inStream.readUTF();
                    EQMenuItemNode menuItemNode = node.createMenuItemNode(nRef, subId);
                    if (menuItemNode != null) {
                        menuItemNode.setText(menuItemName);
                        menuItemNode.setStyleId(style);
                        // 页面列表导航类型的菜单项，该字段为页面列表
                        if(menuItemNode.getCommandType() == 8) {
                            menuItemNode.setPageListScr(menuPic);
                        } else {
                            menuItemNode.setPicName(menuPic);
                        }
                        menuItemNode.setMenuItemDataId(dataId);
                        node.menuItemList.add(menuItemNode);
                    }
                }
                return true;
            }
            break;
        }
        default:
            break;
        }

        return false;
    }

    @Override
    public String getName() {
        return "EQNodeFactory";
    }
}
