// Replacement of outside code (tool tables): the init parameter category keys, in category order.
package oracle.sysman.vto.vtoi;

public class VtoiIPCategoryMapping
{
    /** Entry i is the text key of category i + 1 of VboiInitParamCategory. */
    public static String[] category_name_mapping =
    {
        "4010", "4011", "4012", "4013", "4014", "4015", "4016", "4017", "4018", "4019",
        "4020", "4021", "4022", "4023", "4024", "4025", "4026", "4027", "4042"
    };
}
