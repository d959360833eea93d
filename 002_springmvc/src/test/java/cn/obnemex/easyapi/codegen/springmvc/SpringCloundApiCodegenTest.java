/*
 * Runs the OpenAPI generator with SpringCloundApiCodegen on the pets spec into a temporary
 * directory, then checks that an API interface containing getPet and a class annotated with
 * @FeignClient were written.
 */
package cn.obnemex.easyapi.codegen.springmvc;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openapitools.codegen.DefaultGenerator;
import org.openapitools.codegen.config.CodegenConfigurator;

class SpringCloundApiCodegenTest {

    @Test
    void generatesApiInterfaceAndFeignClient(@TempDir Path out) throws Exception {
        CodegenConfigurator configurator = new CodegenConfigurator()
                .setGeneratorName(SpringCloundApiCodegen.class.getName())
                .setInputSpec("src/test/resources/pets.yaml")
                .setOutputDir(out.toString());
        new DefaultGenerator().opts(configurator.toClientOptInput()).generate();

        // Generated sources land under the generator's default api package path.
        Path api = out.resolve("src/main/java/org/openapitools/api");
        assertTrue(Files.readString(api.resolve("PetsApi.java")).contains("getPet("));
        assertTrue(Files.readString(api.resolve("PetsApiClient.java")).contains("@FeignClient"));
    }
}
