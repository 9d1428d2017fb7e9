// Stand-in for the school servers (directory + school API), which can't be had here.
// v1/vehicles/*: the user's vehicles and the colour list (see SchoolServer for fields and codes).
package schoolserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class VehiclesApi {

    private VehiclesApi() {
    }

    static void register(SchoolServer server) {
        server.route("v1/vehicles/getVehiclesParent", VehiclesApi::getVehiclesParent);
        server.route("v1/vehicles/setDefaultVehicleParent", VehiclesApi::setDefaultVehicleParent);
        server.route("v1/vehicles/removeVehicleParent", VehiclesApi::removeVehicleParent);
        server.route("v1/vehicles/changeVehiclesParentInfo", VehiclesApi::changeVehiclesParentInfo);
    }

    private static JsonObject getVehiclesParent(SchoolServer.Request request) {
        State.User user = request.user();
        JsonArray vehicles = new JsonArray();
        for (State.Vehicle vehicle : user.vehicles) {
            vehicles.add(vehicleBean(request.state(), vehicle));
        }
        JsonObject info = new JsonObject();
        info.add("vehiclesParent", vehicles);
        info.add("colors", new Gson().toJsonTree(request.state().colors()));
        return SchoolServer.answer(1, "OK", info);
    }

    private static JsonObject setDefaultVehicleParent(SchoolServer.Request request) {
        State.User user = request.user();
        State.Vehicle vehicle = vehicle(user, request.field("vehicleParentID"));
        if (vehicle == null) {
            return SchoolServer.answer(-1, "Vehicle not found");
        }
        setDefault(user, vehicle, request.field("isDefault").equals("1"));
        return SchoolServer.answer(1, "OK");
    }

    private static JsonObject removeVehicleParent(SchoolServer.Request request) {
        State.User user = request.user();
        State.Vehicle vehicle = vehicle(user, request.field("vehicleParentID"));
        if (vehicle == null) {
            return SchoolServer.answer(-1, "Vehicle not found");
        }
        user.vehicles.remove(vehicle);
        return SchoolServer.answer(1, "OK");
    }

    /** Adds a vehicle (vehicleParentID <= 0) or changes one of the user's. */
    private static JsonObject changeVehiclesParentInfo(SchoolServer.Request request) {
        State.User user = request.user();
        String model = request.field("vehicleModel").trim();
        String plate = request.field("vehiclePlate").trim().toUpperCase();
        int id = toInt(request.field("vehicleParentID"));
        State.Vehicle vehicle = id > 0 ? vehicle(user, request.field("vehicleParentID")) : null;
        if ((id > 0 && vehicle == null) || model.isEmpty() || plate.isEmpty()) {
            return SchoolServer.answer(-1, "Vehicle not valid");
        }
        int colorId = toInt(request.field("vehicleColorID"));
        if (request.state().color(colorId) == null) {
            return SchoolServer.answer(-2, "Unknown colour");
        }
        for (State.Vehicle other : user.vehicles) {
            if (other != vehicle && other.plate.equalsIgnoreCase(plate)) {
                return SchoolServer.answer(-3, "Plate already registered");
            }
        }
        if (vehicle == null) {
            vehicle = new State.Vehicle();
            vehicle.id = Integer.parseInt(request.state().nextId());
            user.vehicles.add(vehicle);
        }
        vehicle.model = model;
        vehicle.plate = plate;
        vehicle.color_id = colorId;
        setDefault(user, vehicle, request.field("isDefault").equals("1"));
        return SchoolServer.answer(1, "OK");
    }

    /** VehiclesBeans: the vehicle with its colour's code. */
    static JsonObject vehicleBean(State state, State.Vehicle vehicle) {
        JsonObject bean = new Gson().toJsonTree(vehicle).getAsJsonObject();
        State.Color color = state.color(vehicle.color_id);
        bean.addProperty("color_code", color == null ? "#000000" : color.color_code);
        return bean;
    }

    private static void setDefault(State.User user, State.Vehicle vehicle, boolean isDefault) {
        if (isDefault) {
            for (State.Vehicle other : user.vehicles) {
                other.is_default = 0;
            }
        }
        vehicle.is_default = isDefault ? 1 : 0;
    }

    private static State.Vehicle vehicle(State.User user, String id) {
        int wanted = toInt(id);
        for (State.Vehicle vehicle : user.vehicles) {
            if (vehicle.id == wanted) return vehicle;
        }
        return null;
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
