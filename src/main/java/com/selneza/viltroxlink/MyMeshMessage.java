package com.selneza.viltroxlink;

import com.lormetor.ApplicationKey;
import com.lormetor.transport.ConfigMessage;

/**
 * Config message whose opcode and parameter bytes both come from the caller, so one class can send
 * any config request.
 */
public class MyMeshMessage extends ConfigMessage {

    private static final String TAG = "ConfigAppKeyDelete";
    private static final int OP_CODE = 0x8000;

    private final ApplicationKey mAppKey;
    private final int mModelIdentifier;
    private final int mOpCode;

    /**
     * Creates a config message with a custom opcode and ready-made parameters
     *
     * @param appKey     Application key
     * @param modelId    Model identifier
     * @param opCode     Opcode of the message
     * @param parameters Message parameters, sent as given
     */
    public MyMeshMessage(final ApplicationKey appKey,
                         final int modelId,final int opCode,final byte[] parameters) {
        mAppKey = appKey;
        mModelIdentifier = modelId;
        mOpCode=opCode;
        // Set before assembleMessageParameters runs, since that step works from mParameters.
        mParameters=parameters;
        assembleMessageParameters();
    }

    public ApplicationKey getAppKey() {
        return mAppKey;
    }

    @Override
    public int getOpCode() {
        return mOpCode;
    }

    /**
     * Left empty so the caller's bytes are sent unchanged.
     */
    @Override
    protected void assembleMessageParameters() {
    }
}
