/*
 * Builds on the parent generator, setting a title and registering api.mustache for .java output.
 */
package cn.obnemex.easyapi.codegen.springmvc;

public class SpringCloundApiCodegen extends SpringCloundCodegen {
    public SpringCloundApiCodegen() {
        super();
        this.setTitle("easyapi spring clound api side");
        apiTemplateFiles.put("api.mustache", ".java");
    }
}
