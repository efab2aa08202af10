// Stand-in for the Bluetooth mesh library (com.lormetor) that no registry here serves: the DAO
// interface that the given ProvisionedMeshNodesDao_Impl implements.
package com.lormetor.data;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.lormetor.transport.ProvisionedMeshNode;

import java.util.List;

@Dao
public interface ProvisionedMeshNodesDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(final List<ProvisionedMeshNode> provisionedMeshNode);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(final List<ProvisionedMeshNode> nodes);

    @Query("DELETE from nodes")
    void deleteAll();

    @Query("SELECT * from nodes WHERE mesh_uuid == :meshUuid")
    List<ProvisionedMeshNode> loadMeshNodes(final String meshUuid);

    @Query("SELECT * from nodes WHERE mesh_uuid IS :meshUuid")
    List<ProvisionedMeshNode> getNodes(final String meshUuid);
}
