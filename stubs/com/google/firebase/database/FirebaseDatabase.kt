// Stand-in for the Firebase Realtime Database client and server: values in memory by path.
package com.google.firebase.database

class FirebaseDatabase {
    val values = HashMap<String, Any?>()
    val listeners = ArrayList<Pair<String, ValueEventListener>>()
    val reference get() = DatabaseReference(this, "")

    companion object {
        private var instance = FirebaseDatabase()
        fun getInstance() = instance
        fun reset() { instance = FirebaseDatabase() }
    }
}

class DatabaseReference(val db: FirebaseDatabase, val path: String) {
    fun child(key: String) = DatabaseReference(db, "$path/$key")

    fun setValue(value: Any?) {
        db.values[path] = value
        // Notifies exact-path listeners synchronously; real Firebase is asynchronous and also
        // notifies ancestor paths.
        db.listeners.filter { it.first == path }.forEach { it.second.onDataChange(DataSnapshot(value)) }
    }

    fun addValueEventListener(listener: ValueEventListener) = listener.also {
        db.listeners.add(path to it)
        it.onDataChange(DataSnapshot(db.values[path]))
    }

    fun removeEventListener(listener: ValueEventListener) = db.listeners.remove(path to listener)
}

class DataSnapshot(val value: Any?)

class DatabaseError { fun toException() = Exception() }

interface ValueEventListener {
    fun onDataChange(dataSnapshot: DataSnapshot)
    fun onCancelled(error: DatabaseError)
}
