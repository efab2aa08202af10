/*
 * Pairs a mesh uuid with every application key whose mesh_uuid column equals it, and Room fills
 * the list by matching those two columns.
 */
package com.lormetor.data;

import androidx.room.ColumnInfo;
import androidx.room.Relation;

import com.lormetor.ApplicationKey;

import java.util.List;

class ApplicationKeys {
    @ColumnInfo(name = "uuid")
    public String uuid;

    @Relation(
            parentColumn = "uuid",
            entityColumn = "mesh_uuid",
            entity = ApplicationKey.class
    )
    public List<ApplicationKey> applicationKeys;
}
