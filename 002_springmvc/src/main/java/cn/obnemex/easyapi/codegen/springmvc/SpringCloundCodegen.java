package cn.obnemex.easyapi.codegen.springmvc;

import org.openapitools.codegen.languages.SpringCodegen;

/**
 * The generator's Spring codegen with its Spring Cloud (Feign client) library selected.
 */
public class SpringCloundCodegen extends SpringCodegen {
    public SpringCloundCodegen() {
        super();
        setLibrary(SPRING_CLOUD_LIBRARY);
    }
}
