#!/usr/bin/env bash
# Starts the backend stand-in (stubs/ch/mitaza/stub/backend) on 127.0.0.1:${1:-8080}, after a build (mvn -q compile).
set -euo pipefail
cd "$(dirname "$0")/.."
m2=${M2_REPO:-$HOME/.m2/repository}
cp=app/target/classes:$m2/com/google/code/gson/gson/2.11.0/gson-2.11.0.jar:$m2/org/jetbrains/kotlin/kotlin-stdlib/2.2.21/kotlin-stdlib-2.2.21.jar
exec java -cp "$cp" ch.mitaza.stub.backend.BackendServerKt "${1:-8080}"
