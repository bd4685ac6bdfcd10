package app.call.notify;

import java.util.Map;

import app.calls.CallAction;
import core.IntPair;
import util.MapBuilder;

public abstract class CallPayloads {
   public static final Map toMap(CallAction action) {
      // The keys are fixed names; kind goes into the map as its getWire().
      return MapBuilder.mapOf(new IntPair[]{new IntPair("callId", action.callId), new IntPair("kind", action.kind.getWire()), new IntPair("declineToken", action.declineToken)});
   }
}
