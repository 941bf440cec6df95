package com.soltator.jsonModels;

/** A notification setting: whether a type of notification goes out by email and to the device. */
public class Notification {
    public int group_id;
    public int type_id;
    public boolean deliver_email;
    public boolean deliver_device;

    public void setGroupId(int groupId) {
        this.group_id = groupId;
    }

    public void setTypeId(int typeId) {
        this.type_id = typeId;
    }

    public void setDeliverEmail(boolean deliverEmail) {
        this.deliver_email = deliverEmail;
    }

    public void setDeliverDevice(boolean deliverDevice) {
        this.deliver_device = deliverDevice;
    }
}
