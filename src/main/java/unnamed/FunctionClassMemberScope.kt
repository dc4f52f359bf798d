/*
 * Supplies the declared functions of a function class: a single invoke() built by the factory for
 * the plain and suspend kinds, and an empty list for any other kind.
 */
package unnamed

class FunctionClassMemberScope(
    storageManager: ComponentFactory,
    containingClass: FunctionClassDescriptor
) : FunctionClassMemberScopeBase(storageManager, containingClass) {

    // Only plain and suspend function classes declare an invoke()
    override fun computeDeclaredFunctions(): List<FunctionDescriptor> = when ((containingClass as FunctionClassDescriptor).functionKind) {
        // The boolean passed to create is false here and true in the suspend branch.
        FunctionClassKind.FunctionKindNonSuspend -> listOf(
            FunctionInvokeDescriptor.Factory.create(containingClass as FunctionClassDescriptor, false)
        )
        FunctionClassKind.FunctionKindSuspend -> listOf(
            FunctionInvokeDescriptor.Factory.create(containingClass as FunctionClassDescriptor, true)
        )
        else -> emptyList()
    }
}
