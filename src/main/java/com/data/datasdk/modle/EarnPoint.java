package com.data.datasdk.modle;

import java.io.Serializable;

/**
 * One way to earn points. typeId: 1 sign in, 2 share, 3 watch a video, 4 the task wall.
 */
public class EarnPoint implements Serializable {
    /**
     * Travels as FragmentContainerActivity's EXTRA_BEAN, so it must stay Serializable.
     */
    private static final long serialVersionUID = 1L;
    private String name;
    private String desc;
    private String icon;
    private int typeId;

    public EarnPoint(String name, String desc, String icon, int typeId) {
        this.name = name;
        this.desc = desc;
        this.icon = icon;
        this.typeId = typeId;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public int getTypeId() {
        return typeId;
    }
}
