package component.tracing;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import components.ComponentContainer;
import components.ComponentDefinition;
import components.ComponentRegistrarProcessor;

public class TraceComponentProcessor implements ComponentRegistrarProcessor {
    /**
     * Runs the original factory between a push and pop of the component name. The finally block
     * pops even when create throws, so the trace stack stays balanced.
     */
    private static Object createWithTrace(String componentName,
                                          ComponentDefinition<?> componentDefinition,
                                          ComponentContainer container) {
        try {
            Trace.pushTrace(componentName);
            return componentDefinition.getFactory().create(container);
        } finally {
            Trace.popTrace();
        }
    }


    /**
     * Converts named components in the provided Component registrar to have a Factory that wraps the
     * original with trace logging.
     *
     * @param registrar the registrar to process
     * @return a list of ComponentDefinition, named ones with factories wrapped by tracing
     * enabled versions
     */
    @Override
    public List<ComponentDefinition<?>> processRegistrar(ComponentRegistrar registrar) {
        List<ComponentDefinition<?>> result = new ArrayList<>();
        for (ComponentDefinition<?> component : registrar.getComponents()) {
            // The lambda needs an effectively final reference to the unwrapped definition, because
            // component is reassigned below.
            final ComponentDefinition<?> originalComponent = component;
            String componentName = component.getName();
            // Unnamed components pass through unchanged, and the registrar's order is kept.
            if (componentName != null) {
                component = component.withFactory(
                        c -> createWithTrace(componentName, originalComponent, c));
            }

            result.add(component);
        }
        return result;
    }
}
