// Stand-in for the Jubao SDK's JSON field-name annotation, which VersionResp uses.
package com.nordetia.bluearty.simplejson.annotation;

public @interface NickName {
    String value();
}
