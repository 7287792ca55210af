package com.facebook;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Facebook's Graph API, which can't be reached from here: a me/events request gets the answer the
 * test gives, any other request an error; the callbacks then run as the SDK runs them.
 */
@Implements(GraphRequest.class)
public class ShadowGraphRequest {
    public static String meEvents;

    @Implementation
    protected static List<GraphResponse> executeBatchAndWait(GraphRequestBatch requests) throws Exception {
        List<GraphResponse> responses = new ArrayList<>();
        for (GraphRequest request : requests) {
            responses.add("me/events".equals(request.getGraphPath()) && meEvents != null
                    ? new GraphResponse(request, null, meEvents, new JSONObject(meEvents))
                    : GraphResponse.constructErrorResponses(Collections.singletonList(request), null,
                            new FacebookException("Facebook can't be reached")).get(0));
        }
        GraphRequest.runCallbacks(requests, responses);
        return responses;
    }
}
