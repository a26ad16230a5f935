package com.dalnelio.netzhost.masri.dalnelio;

/**
 * Its field name must match the "roomname" child key written and read in StartActivity.
 */
public class RoomShapeInFireBase {
    //Remember: data stand in firbase must be equal to this fiald name
    public String roomname;

    public String getRoomname() {
        return roomname;
    }

    public void setRoomname(String roomname) {
        this.roomname = roomname;
    }
}
