"""Stand-in for the app's web server, which can't be had: answers the app's POSTs (tag=login,
tag=numbers) in JSON from users.csv. Run: python3 stubs/server.py [port] (127.0.0.1:8080 by default)"""
import csv, json, os, sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qsl


def answer(form):
    for u in csv.DictReader(open(os.path.join(sys.path[0], "users.csv"))):
        if form.get("tag") == "login" and (u["username"], u["password"]) == (form.get("username"), form.get("password")):
            return {k: u[k] for k in ("iduser", "uid", "username")}
        if form.get("tag") == "numbers" and u["iduser"] == form.get("iduser"):
            return {k: int(u[k]) for k in ("friends", "profile", "search", "seen", "notif")}
    return {"error": "Wrong username or password." if form.get("tag") == "login" else "Unknown user."}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        form = dict(parse_qsl(self.rfile.read(int(self.headers["Content-Length"])).decode()))
        self.send_response(200)
        self.end_headers()
        self.wfile.write(json.dumps(answer(form)).encode())


HTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 8080), Handler).serve_forever()
