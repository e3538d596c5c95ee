package component.tracing;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.firebase.tracing.FirebaseTrace;

public class TraceComponentProcessor implements ComponentRegistrarProcessor {
    /**
     * Runs the original factory between a push and pop of the component name. The finally block
     * pops even when create throws, so the trace stack stays balanced.
     */
    private static Object createWithTrace(String componentName,
                                          Component<?> componentDefinition,
                                          ComponentContainer container) {
        try {
            FirebaseTrace.pushTrace(componentName);
            return componentDefinition.getFactory().create(container);
        } finally {
            FirebaseTrace.popTrace();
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
    public List<Component<?>> processRegistrar(ComponentRegistrar registrar) {
        List<Component<?>> result = new ArrayList<>();
        for (Component<?> component : registrar.getComponents()) {
            // The lambda needs an effectively final reference to the unwrapped definition, because
            // component is reassigned below.
            final Component<?> originalComponent = component;
            String componentName = component.getName();
            // Unnamed components pass through unchanged, and the registrar's order is kept.
            if (componentName != null) {
                component = ((Component<Object>) component).withFactory(
                        c -> createWithTrace(componentName, originalComponent, c));
            }

            result.add(component);
        }
        return result;
    }
}
